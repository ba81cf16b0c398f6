/*
 * Builds the rows of a song or recording list, and can mix MoPub native ad rows into it through an
 * AdapterHelper that maps list positions to data positions. setSongItems must run before the list
 * draws. It stores the display text, descriptions and type tags, and builds one play flag per row.
 * getView picks one of three row layouts from the row's type tag and the global AMain.mListChoice.
 * It then routes clicks to the MainListListener given to setMainListListener: play/stop toggles,
 * buy or download buttons, and delete or rename dialogs. The row click handler and
 * notifyPlayChanged change the play flags and then redraw the list, so every visible row updates
 * its play/pause icon.
 */
package com.elritor.Berceuse.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.activities.AMain;
import com.elritor.Berceuse.analytics.HGoogleAnalytics;
import com.elritor.Berceuse.customview.AdvertNative;
import com.elritor.Berceuse.interfaces.MainListListener;
import com.flurry.android.FlurryAgent;
import com.mopub.nativeads.AdapterHelper;

import java.util.ArrayList;
import java.util.List;

import util.FileStorage;
import util.UDebug;

public class AdapterFragmentReusable extends BaseAdapter implements View.OnClickListener
{
    private String[] m_Items = null;
    /**
     * Text drawn for each data row, indexed by data position. When dates are not formatted, this
     * is the same array passed to setSongItems.
     */
    private String[] m_ItemsFormatted = null;
    private String   m_ItemDescriptions[] = null;
    /**
     * Last view passed to setSelectedView. Its name text is set back to the normal color when
     * another view replaces it.
     */
    private LinearLayout m_SelectedView = null;
    private MainListListener m_Listener= null;
    private int m_ItemWidth          = 500;
    /**
     * Data position drawn with the selected background; -1 matches no row.
     */
    private int m_ItemSelected       = -1;
    private Context mCtx=null;
    private int mAlbumImageId=0;
    private int selectedSongPosition=0;
    /**
     * View type ids returned by getItemViewType. The ad type 3 is returned only when ads are on,
     * which is why getViewTypeCount counts it only then.
     */
    private int LIST_ITEM_TYPE_NORMAL=0;
    private int LIST_ITEM_TYPE_ALBUM=1;
    private int LIST_ITEM_TYPE_INVISIBLE_ALBUM=2;
    private int MOPUB_NATIVE_AD=3;
    /**
     * Type tag per data row, parallel to m_ItemsFormatted. Tags such as "PLAY", "ALBUM",
     * "DOWNLOAD", "ALBUMTOBUY" or "INVISIBLE..." choose the layout, the button and whether the row
     * can be clicked.
     */
    private String mItemType[];
    private boolean useAds;
    private String fragName;
    /**
     * One flag per data row; true means the row shows the pause icon and counts as playing.
     */
    private List<Boolean>playingList;
    private AMain _AMain;

    /**
     * Stays null unless ads are on, so every use below is guarded by useAds.
     */
    AdapterHelper mAdapterHelper;
    public AdapterFragmentReusable(Context context, AMain a_main, String fragName, boolean a_useAds)
    {
        System.out.println("CE PLM?!context = [" + context + "], a_main = [" + a_main + "], fragName = [" + fragName + "], useAds = [" + a_useAds + "]");
        mCtx = context;
        _AMain = a_main;
        useAds = a_useAds;
        this.fragName = fragName;

        if(useAds)
        {
            // getCount, getItemViewType, getView and isEnabled use the helper to detect ad slots
            // and turn list positions into data positions.
            mAdapterHelper = new AdapterHelper(context, 3, 5);
        }
    }

    /**
     * Redraws all visible rows; setBuyedItem uses it after changing a tag.
     */
    public void refreshAdapter(){

        notifyDataSetChanged();
    }

    /**
     * items must be non-null, because its length is read before any null check. The arrays are
     * stored by reference, not copied into new ones.
     */
    public void setSongItems(String items[], String itemDescriptions[], String itemType[], boolean formatDates)
    {
        m_Items = items;
        mItemType=itemType;
        // This only sets the capacity. initPlayListBoolean then adds one false per item so the
        // flag indices line up with the rows.
        playingList = new ArrayList<Boolean>(m_Items.length);
        initPlayListBoolean();
        m_ItemDescriptions = itemDescriptions;

        if(formatDates)
        {
            if(m_Items!=null)
            {
                m_ItemsFormatted = new String[m_Items.length];

                for(int i = 0; i < m_ItemsFormatted.length; i++)
                {
                    // FormatItemDate also receives the row index along with the raw text.
                    m_ItemsFormatted[i] = AMain.FormatItemDate(m_Items[i], mCtx, i);
                }
            }
        }
        else
        {
            m_ItemsFormatted = items;
        }

        // The raw array is dropped here; from now on, rows are drawn from m_ItemsFormatted.
        m_Items = null;
    }

    /**
     * Appends flags rather than resetting them, so it relies on playingList having just been
     * created empty in setSongItems.
     */
    public void initPlayListBoolean(){
        for(int i=0;i<m_Items.length;i++){
            playingList.add(false);
        }
    }

    /**
     * Clears one flag by data position without redrawing; the icon changes only on the next
     * notifyDataSetChanged.
     */
    public void setPlayingToFalse(int position)
    {
        playingList.set(position,false);
    }

    /**
     * Retags the row as "DOWNLOAD" and redraws. On the bundle list, getView then shows the
     * free-download button for that row.
     */
    public void setBuyedItem(int Position){

        mItemType[Position]="DOWNLOAD";
        refreshAdapter();
    }

    public void setMainListListener(MainListListener listener)
    {
        m_Listener = listener;
    }

    /**
     * With ads on, the data count is widened by AdapterHelper so the list also has room for the ad
     * slots.
     */
    public int getCount()
    {
        int itemCount = m_ItemsFormatted == null ? 0 : m_ItemsFormatted.length;

        if(!useAds)
            return itemCount;

        // count including the ad positions
        return mAdapterHelper.shiftedCount(itemCount);
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return position;
    }

    /**
     * The ad check uses the raw list position; the tag lookups use the data position. On the
     * custom list every row is normal. Elsewhere a tag such as "ALBUMTOBUY" starts with "ALBUM"
     * and gets the album layout.
     */
    public int getItemViewType(int position)
    {
        if(useAds && mAdapterHelper.isAdPosition(position)){
            return  MOPUB_NATIVE_AD;
        }
        if(useAds)
        position = mAdapterHelper.shiftedPosition(position);

        if(AMain.mListChoice==R.id.button_custom){
            return LIST_ITEM_TYPE_NORMAL;
        }
        else if(mItemType!=null && mItemType[position].startsWith("ALBUM")){
            return LIST_ITEM_TYPE_ALBUM;
        }
        else if(mItemType!=null && mItemType[position].startsWith("INVISIBLE")){
            return LIST_ITEM_TYPE_INVISIBLE_ALBUM;
        }
        return LIST_ITEM_TYPE_NORMAL;
    }

    public View getView(int position, View view, ViewGroup viewGroup)
    {

        // Ad slots reuse a recycled AdvertNative and refresh it. The list recycles views per view
        // type, so a recycled view here is always an ad view.
        if(useAds && mAdapterHelper.isAdPosition(position)){

            AdvertNative adView;

            if(view != null){
                adView = (AdvertNative) view;
                adView.refresh();
            }else{
                // inflate
                adView = (AdvertNative)LayoutInflater.from(mCtx).inflate(R.layout.page_item_mopub_ad, null);
            }

            return adView;
        }

        // Typed from the list position, which getItemViewType shifts itself.
        final int viewType = getItemViewType(position);
        if(useAds)
        {
            // From here on, position is a data index into m_ItemsFormatted, m_ItemDescriptions,
            // mItemType and playingList.
            position = mAdapterHelper.shiftedPosition(position);
        }

        // A final copy so the click listeners below capture the data index.
        final int shiftedPosition = position;

        LinearLayout item;
        if(view != null)
        {
            item = (LinearLayout)view;
        }
        else
        {

            if (viewType==LIST_ITEM_TYPE_NORMAL){
                item = (LinearLayout)LayoutInflater.from(mCtx).inflate(R.layout.list_item, null);
            }else if(viewType==LIST_ITEM_TYPE_ALBUM){

                item = (LinearLayout)LayoutInflater.from(mCtx).inflate(R.layout.list_album, null);

            }else
            {
                item = (LinearLayout)LayoutInflater.from(mCtx).inflate(R.layout.list_invisible, null);

            }
        }



        if(viewType==LIST_ITEM_TYPE_NORMAL) {
            TextView name = (TextView) item.findViewById(R.id.item_name);

            // If a recycled view has no item_name child, it is swapped for a newly inflated
            // list_item, so the binding below finds the children it needs.
            if(name==null){
                item = (LinearLayout) LayoutInflater.from(mCtx).inflate(R.layout.list_item, null);
                name = (TextView) item.findViewById(R.id.item_name);
            }

            System.out.println("CACA::"+fragName+"|"+useAds+"||"+(m_ItemsFormatted==null?0:m_ItemsFormatted.length)+"/"+getCount());

            if (m_ItemsFormatted != null && m_ItemsFormatted[position] != null) {
                name.setText(m_ItemsFormatted[position]);
            } else {
                name.setText(m_Items[position]);
            }

            // The default name color; selected rows switch it to white further down.
            name.setTextColor(0xFFABA1C3);

            if (m_ItemDescriptions != null) {
                ((TextView) item.findViewById(R.id.item_desc)).setText(m_ItemDescriptions[position]);
                item.findViewById(R.id.item_desc).setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the description's space, so rows keep the same height whether or
                // not they have a description.
                item.findViewById(R.id.item_desc).setVisibility(View.INVISIBLE);
            }

            final ImageView deleteButton = (ImageView) item.findViewById(R.id.item_delete);
            final ImageView editButton = (ImageView) item.findViewById(R.id.item_edit);
            final TextView buttonView = (TextView) item.findViewById(R.id.item_button);
            final ImageView playView = (ImageView) item.findViewById(R.id.item_play);

            // Delete and edit icons appear only on the custom recordings list. Their listeners
            // pass the data index, which also indexes AMain.m_ContentCustom.
            if (AMain.mListChoice == R.id.button_custom) {
                deleteButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);

                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteItem(shiftedPosition);
                    }
                });
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        renameItem(shiftedPosition);
                    }
                });

            } else {
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
            }

            // An empty flag list is treated as not playing; otherwise the row's flag chooses the
            // play or pause icon.
            if (playingList.size() > 0 ? !playingList.get(position) : true) {
                playView.setImageResource(R.drawable.footer_play);
            } else {
                playView.setImageResource(R.drawable.item_pause);
            }

            // The row plays on tap when its tag is PLAY, ALBUM or DOWNLOADED, or whenever the list
            // is not the bundle list. For example, a "SONGTOBUY" row on the bundle list takes the
            // button branch.
            if ((mItemType != null && (mItemType[position].equals("PLAY") || mItemType[position].equals("ALBUM") || mItemType[position].equals("DOWNLOADED"))) || AMain.mListChoice != R.id.button_bundle) {
                playView.setVisibility(View.VISIBLE);
                buttonView.setVisibility(View.GONE);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Je boucle sur mon tableau de boolean
                        for (int i = 0; i < playingList.size(); i++) {
                            // S'il est différent de ma position
                            if (i != shiftedPosition) {
                                // On set le boolean à false car s'il y a false je joue le son, sinon j'arrête.
                                playingList.set(i, false);
                            }
                        }
                        // Si je lis la note boolean sur la position est true alors je stop sinon je play.
                        if (playingList.get(shiftedPosition)) {
                            // On stop le son
                            m_Listener.onStop(shiftedPosition);
                            // On update l'icone en ‘play’
                            playView.setImageResource(R.drawable.footer_play);
                            // On stocke le bon boolean
                            playingList.set(shiftedPosition, false);
                        } else {
                            m_Listener.onPlay(shiftedPosition);
                            playView.setImageResource(R.drawable.item_pause);
                            playingList.set(shiftedPosition, true);
                            selectedSongPosition = shiftedPosition;
                        }
                        // Redraws every row, so rows whose flag was just cleared go back to the
                        // play icon.
                        notifyDataSetChanged();
                    }
                });
            } else {
                playView.setVisibility(View.GONE);
                buttonView.setVisibility(View.VISIBLE);
                // The tag is set, but this listener uses the captured shiftedPosition instead.
                buttonView.setTag(position);
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_Listener.onButtonClicked(shiftedPosition);

                        // The label changes to "downloading" only for "DOWNLOAD" rows and only
                        // while a network is available; the listener has already been told of the
                        // click.
                        if (mItemType != null && mItemType[shiftedPosition].equals("DOWNLOAD") && AMain.networkIsAvailable(mCtx)) {
                            buttonView.setText(R.string.item_downloading_button_title);
                        }

                        UDebug.log(">>>DOWNLOAD CLICKED<<<");
                    }
                });
                // The button text and background depend on the tag: a free download, an album or
                // song purchase, or a booster offer.
                if (mItemType != null && mItemType[position].equals("DOWNLOAD")) {
                    playView.setVisibility(View.GONE);
                    buttonView.setText(R.string.item_free_button_title);
                    buttonView.setBackgroundResource(R.drawable.list_button_free);
                } else if (mItemType != null && mItemType[position].equals("ALBUMTOBUY")) {
                    playView.setVisibility(View.GONE);
                    buttonView.setText(R.string.album_buy_button_title);
                    buttonView.setBackgroundResource(R.drawable.list_button_pay);
                } else if (mItemType != null && mItemType[position].equals("BOOSTER")) {
                    playView.setVisibility(View.GONE);
                    buttonView.setText(R.string.item_offer_button_title);
                    buttonView.setBackgroundResource(R.drawable.list_button_booster);
                } else if (mItemType != null && mItemType[position].equals("SONGTOBUY")) {
                    playView.setVisibility(View.GONE);
                    buttonView.setText(R.string.item_buy_button_title);
                    buttonView.setBackgroundResource(R.drawable.list_button_pay);
                }
            }
        }
        else if(viewType==LIST_ITEM_TYPE_ALBUM)
        {
            ImageView logoView = (ImageView)item.findViewById(R.id.list_album_img);
            // For album rows, the description holds a drawable resource name. getIdentifier
            // returns 0 when nothing matches, and then the image is left as it is.
            int picId = mCtx.getResources().getIdentifier(m_ItemDescriptions[position], "drawable", mCtx.getPackageName());

            if(picId!=0 && logoView!=null)
            {
                logoView.setImageResource(picId);
            }

            TextView nameView = (TextView)item.findViewById(R.id.list_album_text);
            if(logoView!=null){
                nameView.setText(m_ItemsFormatted[position]);
                // setTextSize(float) uses sp, so album titles are 30sp on large-screen layouts and
                // 20sp otherwise.
                if ((mCtx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
                {
                    nameView.setTextSize(30);
                }
                else
                {
                    nameView.setTextSize(20);
                }
            }

            TextView buttonView = (TextView)item.findViewById(R.id.list_album_button);

            // Owned albums hide the buy button. Any other album tag shows it, with the data index
            // in its tag for onClick.
            if((mItemType!=null && mItemType[position].equals("ALBUM"))){
                if(buttonView!=null) {
                    buttonView.setVisibility(View.GONE);
                }
            }else if(buttonView!=null){

                buttonView.setVisibility(View.VISIBLE);
                buttonView.setTag(position);
                buttonView.setOnClickListener(this);
                buttonView.setText(R.string.album_buy_button_title);
                buttonView.setBackgroundResource(R.drawable.list_button_pay);
            }
        }

        // Invisible rows keep their layout's own background. Only normal rows can be highlighted,
        // and only when m_ItemSelected equals their data index.
        if(viewType!=LIST_ITEM_TYPE_INVISIBLE_ALBUM) {
            if (m_ItemSelected == position && viewType!=LIST_ITEM_TYPE_ALBUM) {
                item.setBackgroundColor(mCtx.getResources().getColor(R.color.list_item_background_selected));
                TextView name = (TextView) item.findViewById(R.id.item_name);
                name.setTextColor(0xFFFFFFFF);
            } else {
                // Album headers on the bundle list get the header background and 17% of the screen
                // height, for example 326px on a 1920px-tall screen.
                if (mItemType != null && mItemType[position].startsWith("ALBUM") && AMain.mListChoice == R.id.button_bundle) {
                    item.setBackgroundResource(R.drawable.list_album_title);
                    AbsListView.LayoutParams absParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                    absParams.height = getHeightPercentage(17);
                    item.setLayoutParams(absParams);
                } else {
                    item.setBackgroundColor(mCtx.getResources().getColor(R.color.list_item_background_unselected));
                }
            }
        }

        return item;
    }

    /**
     * Leaves exactly one flag true, the one at the given data position, then redraws. A position
     * outside the list leaves every flag false.
     */
    public void notifyPlayChanged(int position){
        for(int i =0;i< playingList.size();i++){
            if(i!=position){
                playingList.set(i,false);
            }else if(i==position){
                playingList.set(i,true);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {

        // Three row layouts, plus one type for ads when they are on.
        return 3 + (useAds ? 1 : 0);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returns false because isEnabled turns off album rows.
        return false;
    }


    @Override
    public boolean isEnabled(int position) {

        // Ad slots stay enabled. Data rows whose tag starts with "ALBUM" are disabled, so the list
        // does not treat them as clickable items.
        if(useAds && mAdapterHelper.isAdPosition(position))
        {
            return true;
        }

        if(useAds)
        {
            return mItemType != null && mItemType[mAdapterHelper.shiftedPosition(position)].startsWith("ALBUM") ? false : true;
        }
        else
        {
            return mItemType != null && mItemType[position].startsWith("ALBUM") ? false : true;
        }
    }

    /**
     * Handles the album buy buttons; their tag holds the data index set in getView.
     */
    public void onClick(View v)
    {
        m_Listener.onButtonClicked((Integer)v.getTag());
    }

    /**
     * view must be non-null. The earlier selection gets its name color back, but nothing is
     * redrawn here.
     */
    public void setSelectedView(LinearLayout view, int selectedView)
    {
        if (m_SelectedView != null) {
            TextView name = (TextView)m_SelectedView.findViewById(R.id.item_name);
            name.setTextColor(0xFFABA1C3);
        }
        m_SelectedView = view;
        m_SelectedView.setSelected(true);
    }

    /**
     * Expects a data index; the highlight shows on the next getView.
     */
    public void setSelectedItem(int selectedItem)
    {
        m_ItemSelected = selectedItem;
    }

    @Override
    public boolean hasStableIds() {
        // Row ids are plain positions, which change when data or ad slots change, so they are not
        // stable.
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Asks for confirmation first. On OK it deletes the recording named at this index in
     * AMain.m_ContentCustom, shows a toast if that throws, and refreshes the list in either case.
     */
    private void deleteItem(final int position)
    {
        HGoogleAnalytics.getInstance(mCtx).trackEvent(HGoogleAnalytics.CATEGORY_PARAM, HGoogleAnalytics.PARAM_ACTION_PERSO_CLICK_PARAMTER_DELETE, HGoogleAnalytics.LABEL);

        AlertDialog.Builder dialog = new AlertDialog.Builder(mCtx);

        dialog.setMessage(mCtx.getResources().getString(R.string.delete_track_confirmation_text));

        dialog.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        FlurryAgent.logEvent("DELETE_RECORD", null);
                        try
                        {
                            FileStorage.getInstance(mCtx).Delete(AMain.m_ContentCustom[position]);
                        }
                        catch(Exception error)
                        {
                            Toast.makeText(mCtx, "Couldn't create record directory!", Toast.LENGTH_SHORT).show();
                        }
                        m_Listener.onRefreshList();
                        dialog.dismiss();
                    }
                });

        dialog.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    /**
     * Shows an EditText prefilled with the current name, half the screen width wide. On confirm it
     * renames the file to the typed text, shows a toast if that throws, and refreshes the list in
     * either case.
     */
    private void renameItem(final int position)
    {
        HGoogleAnalytics.getInstance(mCtx).trackEvent(HGoogleAnalytics.CATEGORY_PARAM, HGoogleAnalytics.PARAM_ACTION_PERSO_CLICK_PARAMTER_RENAME, HGoogleAnalytics.LABEL);

        AlertDialog.Builder dialog = new AlertDialog.Builder(mCtx);
        final EditText editText = new EditText(mCtx);

        // Set Edit text property
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        editText.setText(AMain.m_ContentCustom[position]);
        editText.setLayoutParams(new FrameLayout.LayoutParams(AMain.m_ScreenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setView(editText);

        dialog.setCancelable(true);
        dialog.setPositiveButton(R.string.pop_up_confirm,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            FileStorage.getInstance(mCtx).Rename(AMain.m_ContentCustom[position], editText.getText().toString());
                        } catch (Exception error) {
                            Toast.makeText(mCtx, "Couldn't create record directory!", Toast.LENGTH_SHORT).show();
                        }
                        m_Listener.onRefreshList();
                        dialog.dismiss();
                    }
                });

        dialog.setNegativeButton(R.string.pop_up_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }


    /**
     * Returns whole pixels, truncated: 17 percent of 1920 is 326.4, which becomes 326.
     */
    public int getHeightPercentage(float percentage) {

        DisplayMetrics displayMetrics = mCtx.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        return (int)(height * percentage / 100);
    }

}
