/*
 * Adds a white text button with the nopub background to the MoPub banner, in its top right corner,
 * and passes its clicks to the no-ad listener set last. With no listener set, a click does
 * nothing.
 */
package com.elritor.Berceuse.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.ads.HAds;
import com.mopub.mobileads.MoPubView;

/**
 * The banner of the ad layouts: a MoPub banner with the no-ad button in its top right corner.
 */
public class MoPubAdView extends MoPubView implements View.OnClickListener {
    private HAds.HAdsNoAdListener mListener;

    public MoPubAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView noAd = new TextView(context);
        noAd.setText(R.string.ad_no_ad);
        noAd.setTextColor(Color.WHITE);
        noAd.setGravity(Gravity.CENTER);
        noAd.setPadding(12, 4, 12, 4);
        noAd.setBackgroundResource(R.drawable.nopub);
        noAd.setOnClickListener(this);
        // The button is added in the constructor, so it is there before any ad loads. The tests
        // reach it as the banner's last child.
        addView(noAd, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
    }

    public void setListener(HAds.HAdsNoAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.OnNoAdClick();
        }
    }
}
