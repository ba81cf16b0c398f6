package com.elritor.Berceuse.ads;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elritor.Berceuse.R;
import com.google.android.gms.ads.AdSize;
import com.mopub.mobileads.MoPubView;

/**
 * This class shows ads to the screen using MoPubView
 */
@Deprecated
public class HAds {


    /**
     * Implemented by the owner to react to the no-ad button. It is only called when
     * useDeleteButton was true.
     */
    public interface HAdsNoAdListener {

        // Called when the user click on the no ad button
        abstract void OnNoAdClick();
    }


    // Property
    public static final String AD_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String AD_INTERST_ID = "ca-app-pub-0000000000000000/0000000001";

    // View related
    private FrameLayout m_Layout = null;
    private FrameLayout m_DeleteLayout = null;
    private ImageView m_DeleteView = null;
    // Height of the view
    private int m_Height = 0;
    private int m_Width = 0;

    // Other
    private boolean m_NoAd = true;
    private int m_NoAdImgResID = R.drawable.nopub;
    private HAdsNoAdListener m_Listener = null;

    private MoPubView ad_view;

    /**
     * Constructor
     *
     * @param context           The application context
     * @param useDeleteButton   If true, the delete button is show
     * @param onNoAdClickResult The listener to the event that the user click on the no ad button
     */
    public HAds(Activity context, boolean useDeleteButton, HAdsNoAdListener onNoAdClickResult) {

        //
        // MoPub
        //
        ad_view = new MoPubView(context);
        ad_view.setAdUnitId(context.getString(R.string.AD_MOPUB_BANNER));
        ad_view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        ad_view.loadAd();
        ad_view.forceRefresh();

        // Member
        m_NoAd = useDeleteButton;
        m_Listener = onNoAdClickResult;
        // Tablet mode comes from a boolean resource, so it follows resource qualifiers rather than
        // the measured screen width.
        boolean bIsTablet = context.getResources().getBoolean(R.bool.isTablet);

        // Compute the size of the ads
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Raw display width in pixels, used only for the tablet margin below.
        int width = size.x;

        AdSize adSize;
        if (bIsTablet) {
            adSize = AdSize.LEADERBOARD;
        } else {
            adSize = AdSize.SMART_BANNER;
        }
        // The container is sized from the AdMob AdSize: leaderboard on tablets, smart banner
        // otherwise. The MoPub view is centred at its bottom.
        m_Width = adSize.getWidthInPixels(context);
        m_Height = adSize.getHeightInPixels(context);

        // Create the main view containing the ad
        m_Layout = new FrameLayout(context);
        m_Layout.setLayoutParams(new FrameLayout.LayoutParams(m_Width, m_Height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        m_Layout.addView(ad_view);

        // If we need to show the delete button
        if (m_NoAd) {

            // Create the layout for the deleteview
            m_DeleteLayout = new FrameLayout(context);
            m_DeleteLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            // Prepare the no ad button
            FrameLayout.LayoutParams deleteBtnLayoutParam = null;
            m_DeleteView = new ImageView(context);
            m_DeleteView.setAdjustViewBounds(true);
            m_DeleteView.setImageResource(m_NoAdImgResID);

            // Button heights are raw pixels, picked by two tests: display width over 480 px, and
            // densityDpi of at least 240 (hdpi). Example: a 720 px wide screen at 320 dpi gets 60
            // px, and a 480 px screen at 160 dpi gets 30 px.
            if (context.getWindowManager().getDefaultDisplay().getWidth() > 480) {
                // Screen wider than 480 pixels
                if (context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_HIGH) {
                    // Hdpi or denser screen
                    deleteBtnLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 60, Gravity.RIGHT | Gravity.TOP);
                    // m_Height grows by the button row, so GetHeight covers the banner plus the
                    // button. m_Layout keeps the banner-only height set above. Example: an hdpi
                    // screen wider than 480 px gives the banner height plus 60.
                    m_Height += 60;
                } else {
                    // Less dense screen
                    deleteBtnLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 40, Gravity.RIGHT | Gravity.TOP);
                    m_Height += 40;
                }
            } else {
                // Screen of 480 pixels or less
                if (context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_HIGH) {
                    // Hdpi or denser screen
                    deleteBtnLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 50, Gravity.RIGHT | Gravity.TOP);
                    m_Height += 50;
                } else {
                    // Less dense screen
                    deleteBtnLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 30, Gravity.RIGHT | Gravity.TOP);
                    m_Height += 30;
                }
            }

            // Workaround for tablet. Because the margin computation inside
            // android system doesn't take into account the fact that a for a
            // tablet screen the ad width gets centered, we need to do it
            // ourself.
            if (bIsTablet && width < AdSize.LEADERBOARD.getWidthInPixels(context)) {
                // Update the layout param
                int marginEnd = ((m_Width - width) / 2) + 10;
                // setMarginEnd exists only from API 17, so older devices keep the button at the
                // edge.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    deleteBtnLayoutParam.setMarginEnd(marginEnd);
            }

            // Finish the creation of the delete view
            m_DeleteView.setLayoutParams(deleteBtnLayoutParam);
            m_DeleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads m_Listener at tap time, so a listener given later through SetListener
                    // is the one called. It must not be null when the button is tapped.
                    m_Listener.OnNoAdClick();
                }
            });
            m_DeleteLayout.addView(m_DeleteView);
            m_Layout.addView(m_DeleteLayout);
        }
    }

    /**
     * Sets the listener
     *
     * @param pListener The listener of the ads
     */
    public void SetListener(HAdsNoAdListener pListener) {
        // Takes effect on the next tap, since the click handler reads the field each time.
        m_Listener = pListener;
    }


    /**
     * Gets the view
     */
    public FrameLayout GetView() {
        return m_Layout;
    }

    /**
     * Gets the height of the Ads
     */
    public int GetHeight() {
        return m_Height;
    }

    /**
     * Gets the width of the Ads
     */
    public int GetWidth() {
        return m_Width;
    }


    /**
     * Called when the activity is resumed
     */
    public void resume() {

        //
        // MoPub
        //
        ad_view.setAutorefreshEnabled(true);
        ad_view.forceRefresh();
    }

    /**
     * Called when the activity is paused
     */
    public void pause() {

        //
        // MoPub
        //
        ad_view.setAutorefreshEnabled(false);
    }

    /**
     * Releases the ad view
     */
    public void destroy() {

        //
        // MoPub
        //
        ad_view.destroy();
    }
}
