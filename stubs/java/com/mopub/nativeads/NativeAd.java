package com.mopub.nativeads;

import android.view.View;

/**
 * Stand-in for a loaded MoPub native ad (the MoPub SDK is not served): it renders the placeholder
 * and reports an impression and the clicks of the view it was prepared on.
 */
public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);
        void onClick(View view);
    }

    private final MoPubStaticNativeAdRenderer mRenderer;
    private MoPubNativeEventListener mListener;

    NativeAd(MoPubStaticNativeAdRenderer renderer) {
        mRenderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        mListener = listener;
    }

    public void renderAdView(View view) {
        mRenderer.renderAdView(view);
    }

    public void prepare(final View view) {
        if (mListener == null) {
            return;
        }
        mListener.onImpression(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(v);
            }
        });
    }
}
