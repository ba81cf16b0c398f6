package com.mopub.nativeads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for MoPub's static native renderer (the MoPub SDK is not served): it fills the bound
 * views with a plain placeholder ad.
 */
public class MoPubStaticNativeAdRenderer {
    private final ViewBinder mViewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    void renderAdView(View view) {
        View title = view.findViewById(mViewBinder.titleId);
        View cta = view.findViewById(mViewBinder.callToActionId);
        View icon = view.findViewById(mViewBinder.iconImageId);
        if (title instanceof TextView) {
            ((TextView) title).setText("Ad");
        }
        if (cta instanceof TextView) {
            ((TextView) cta).setText("Learn more");
        }
        if (icon instanceof ImageView) {
            ((ImageView) icon).setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
    }
}
