/*
 * Feeds a ViewPager with night-light pages whose data comes from the HLights singleton, one page
 * per entry in its lights list. instantiateItem fills the eye, mouth, overlay and price views for
 * the light at a position and decides whether that light is locked. Locked lights show a price or
 * gift panel that forwards clicks to the listener, and unlocked ones hand a touch callback to the
 * shared swipe listener. Whenever the singleton raises SingletonDataUnavailable, the app is exited
 * through HSingletonDataUnavailable, which needs the context to be an Activity. Each data change
 * recreates every page and then tells the optional change callback.
 */
package com.elritor.Berceuse.nightlights.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.callbacks.ListItemTouchCallback;
import com.elritor.Berceuse.callbacks.SwipeDismissTouchListener;
import com.elritor.Berceuse.nightlights.customviews.LightBlackOverlayView;
import com.elritor.Berceuse.nightlights.customviews.LightEyesImageView;
import com.elritor.Berceuse.nightlights.customviews.LightMouthImageView;
import com.elritor.Berceuse.nightlights.exceptions.SingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.exceptions.helpers.HSingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.helpers.HBrightness;
import com.elritor.Berceuse.nightlights.interfaces.ILightsAdapterListener;
import com.elritor.Berceuse.nightlights.interfaces.dummy.DILightsAdapterListener;
import com.elritor.Berceuse.nightlights.jsondata.entities.ELight;
import com.elritor.Berceuse.nightlights.jsondata.entities.ELights;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HLights;
import com.squareup.picasso.Picasso;

import util.Trifecta;
import util.UScreen;
import util.UViews;

public class AdapterLights extends PagerAdapter {
    private Context mCtx;
    private ILightsAdapterListener mListener;
    private LayoutInflater mInflater;
    private ILightNotifyDataSetChanged mOnNotifyDataSetchangedCallback;
    /**
     * Receives touch events for unlocked lights, paired with the light, its black overlay and the
     * nightlight, eyes and mouth image views; it is wrapped in a new ListItemTouchCallback per
     * page.
     */
    private ListItemTouchCallback.OnListItemTouchListener<Trifecta<ELight, View, Trifecta<ImageView, ImageView, ImageView>>> mTouchListener;
    /**
     * Shared by all pages: each instantiateItem either sets or clears its touch callback.
     */
    private SwipeDismissTouchListener mSwipeDismissTouchListener;

    private boolean mMemoryProblems = false;

    private final float PRICE_CONTAINER_WIDTH_FRAC = 0.75f;
    private final float LOCK_IMAGE_HEIGHT_FRAC = 0.3f;

    private int mPriceContainerW, mLockH;

    public AdapterLights(final Context context, final ILightsAdapterListener listener, final ListItemTouchCallback.OnListItemTouchListener<Trifecta<ELight, View, Trifecta<ImageView, ImageView, ImageView>>> onImageTouchListener, final ILightNotifyDataSetChanged onNotifyDataSetchangedCallback, final SwipeDismissTouchListener swipeDismissTouchListener) {
        this.mCtx = context;
        this.mListener = listener;
        this.mTouchListener = onImageTouchListener;
        this.mInflater = LayoutInflater.from(mCtx);
        this.mOnNotifyDataSetchangedCallback = onNotifyDataSetchangedCallback;
        this.mSwipeDismissTouchListener = swipeDismissTouchListener;

        // Computed once from the screen width. On a 1080 px wide screen the price panel is 810 px
        // wide and the lock image 243 px (30% of that), and the latter is applied as the lock's
        // width.
        mPriceContainerW = (int) (UScreen.getScreenWidth(mCtx) *  PRICE_CONTAINER_WIDTH_FRAC);
        mLockH = (int) (mPriceContainerW *  LOCK_IMAGE_HEIGHT_FRAC);
    }

    @Override
    public int getCount() {
        // A missing values object or lights list counts as zero pages.
        try {
            final ELights entity = HLights.instance().getValues();
            return entity != null && entity.getLights() != null ? entity.getLights().size() : 0;
        } catch (SingletonDataUnavailable singletonDataUnavailable) {
            // The cast assumes the adapter was built with an Activity context.
            HSingletonDataUnavailable.instance().exitApplication((Activity) mCtx);
            return 0;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-instantiate every page on each
        // notifyDataSetChanged, so lock state and prices are rebuilt from current data.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        final ELight light;

        // Any failure reading the light, such as a null values object or a position past the end
        // of the list, falls back to the item_light_mopub layout, inflated without attaching it to
        // the container.
        try {
            light = HLights.instance().getValues().getLights().get(position);
        } catch (final Exception en) {
            System.out.println("=== ADAPTER LIGHTS :: COULD NOT RETRIEVE LIGHT AT POS  + position");
            return mInflater.inflate( R.layout.item_light_mopub, container, false);
        }

        // These views are looked up inside the pager container rather than in a newly inflated
        // page, so the layout holding these ids must already be a child of the container; the
        // container itself is returned as the page object.
        final LightEyesImageView eyes = container.findViewById(R.id.page_item_light_animal_eyes);
        final LightMouthImageView mouth = container.findViewById(R.id.page_item_light_animal_mouth);
        final ImageView nightlight = container.findViewById(R.id.page_item_light_animal);
        final View priceContainer = container.findViewById(R.id.page_item_light_price_container);
        final LightBlackOverlayView black = container.findViewById(R.id.page_item_light_black_overlay);

        // configureEyes ends the process when the light has no eye resources.
        eyes.configureEyes(light, position);
        mouth.configureMouth(light, position);

        // Stops any pending Picasso load into the nightlight view before the listener applies this
        // light's colour scale, so an earlier load for this view does not land afterwards.
        Picasso.get().cancelRequest(nightlight);
        getListener().setNightlightImageColorScale(light);

        // The brightness and ownership checks read singletons that may throw
        // SingletonDataUnavailable, which is handled below by exiting.
        try {
            // Tag the overlay with the saved brightness
            black.setTag(new Float(HBrightness.instance().get()));

            // Set initial brightness
            getListener().updateBrightnessAndAlpha(HBrightness.instance().get());

            // Light is not owned, so add a lock
            if (!light.owned && !HLights.instance().getValues().isPackOwned() && !HLights.instance().haveRedeemedGift(light)) {
                // A light counts as locked only when neither the light, its pack nor a redeemed
                // gift grants it; locked pages get no swipe touch callback.
                mSwipeDismissTouchListener.setTouchCallback(null);

                final ImageView priceLock = container.findViewById(R.id.page_item_light_price_lock);
                final TextView priceValue = container.findViewById(R.id.page_item_light_price_value);

                UViews.makeVisible(priceContainer);

                // The panel width is forced to the precomputed fraction of the screen, and the
                // lock image's width to mLockH.
                RelativeLayout.LayoutParams priceLayoutParams = (RelativeLayout.LayoutParams) priceContainer.getLayoutParams();
                priceLayoutParams.width = mPriceContainerW;
                priceContainer.setLayoutParams(priceLayoutParams);

                View lockImg = container.findViewById(R.id.page_item_light_price_lock);
                RelativeLayout.LayoutParams lockLayoutParams = (RelativeLayout.LayoutParams) lockImg.getLayoutParams();
                lockLayoutParams.width = mLockH;
                lockImg.setLayoutParams(lockLayoutParams);

                UViews.setTextToView((TextView) container.findViewById(R.id.page_item_light_price_title), light.description);
                // Clicks on the price panel report this light to the listener, which is read
                // through getListener at click time.
                priceContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        getListener().onLockImageClicked(light);
                    }
                });

                // A daily gift shows the gift icon with no price text; any other locked light
                // shows the lock icon and its price with the currency symbol.
                if (HLights.instance().isDailyGift(light)) {
                    Picasso.get().load(R.drawable.ic_gift_large).into(priceLock);
                    UViews.makeGone(priceValue);
                } else {
                    UViews.makeVisible(priceValue);
                    Picasso.get().load(R.drawable.ic_lock_large).into((ImageView) container.findViewById(R.id.page_item_light_price_lock));
                    UViews.setTextToView(priceValue, light.priceWithSymbol);
                }
            } else {
                // Unlocked: the swipe listener gets a callback carrying the light from
                // getLightByPosition, the black overlay, and the nightlight, eyes and mouth views,
                // plus the position.
                mSwipeDismissTouchListener.setTouchCallback(new ListItemTouchCallback<>(mTouchListener, new Trifecta<>(HLights.instance().getLightByPosition(position), black, new Trifecta<ImageView, ImageView, ImageView>(nightlight, eyes, mouth)), position));
                // Hides the price panel and blanks both texts so no price from an earlier locked
                // light stays on screen.
                UViews.makeGone(priceContainer);
                UViews.setTextToView((TextView) container.findViewById(R.id.page_item_light_price_title), "");
                UViews.setTextToView((TextView) container.findViewById(R.id.page_item_light_price_value), "");
            }
        } catch (SingletonDataUnavailable singletonDataUnavailable) {
            HSingletonDataUnavailable.instance().exitApplication((Activity) mCtx);
        }

        return container;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        // The page object must be a RelativeLayout for this cast.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // The external callback runs after the pager has been told, and only when one was
        // supplied.
        super.notifyDataSetChanged();
        if (mOnNotifyDataSetchangedCallback != null)
            mOnNotifyDataSetchangedCallback.onLightNotifyDataSetChanged();
    }

    /**
     * Clears mMemoryProblems, then refreshes the pages through the base notifyDataSetChanged,
     * which skips the change callback.
     */
    public void onMemoryProblems() {
        mMemoryProblems = false;
        super.notifyDataSetChanged();
    }

    /**
     * Never returns null: without a listener, a new DILightsAdapterListener is made on each call,
     * so callers need no null check.
     */
    private ILightsAdapterListener getListener() {
        if (mListener == null)
            return new DILightsAdapterListener();
        return mListener;
    }

    /**
     * Implemented by whoever must react after the adapter's data set changes.
     */
    public interface ILightNotifyDataSetChanged {
        void onLightNotifyDataSetChanged();
    }
}
