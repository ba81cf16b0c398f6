package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for MoPub's banner view (the MoPub SDK is not served): loading shows a plain "Ad"
 * placeholder and reports the banner loaded.
 */
public class MoPubView extends FrameLayout {

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);
        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
        void onBannerClicked(MoPubView banner);
        void onBannerExpanded(MoPubView banner);
        void onBannerCollapsed(MoPubView banner);
    }

    private BannerAdListener mBannerAdListener;
    private TextView mPlaceholder;

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {}

    public void setAutorefreshEnabled(boolean enabled) {}

    public void setBannerAdListener(BannerAdListener listener) {
        mBannerAdListener = listener;
    }

    /**
     * Unlike the MoPub SDK, which fetches an ad for the unit id and can report onBannerFailed,
     * this stub always adds a gray "Ad" placeholder and posts onBannerLoaded.
     */
    public void loadAd() {
        if (mPlaceholder == null) {
            mPlaceholder = new TextView(getContext());
            mPlaceholder.setText("Ad");
            mPlaceholder.setGravity(Gravity.CENTER);
            mPlaceholder.setTextColor(Color.BLACK);
            mPlaceholder.setBackgroundColor(Color.LTGRAY);
            addView(mPlaceholder, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mBannerAdListener != null) {
                    mBannerAdListener.onBannerLoaded(MoPubView.this);
                }
            }
        });
    }

    public void forceRefresh() {
        loadAd();
    }

    public void destroy() {
        mBannerAdListener = null;
        removeAllViews();
        mPlaceholder = null;
    }
}
