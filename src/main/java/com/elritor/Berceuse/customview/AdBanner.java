/*
 * Hosts a MoPub banner inside a fragment and sizes its slot by the result of each load.
 * onCreateView inflates a phone or tablet layout, finds the banner in it and starts an
 * auto-refreshing load, with this fragment as the banner listener. A successful load lets the
 * banner wrap its content, and a failure collapses it to zero height. onDestroy releases the
 * banner, and setListener only takes effect if it is called before the view is created.
 */
package com.elritor.Berceuse.customview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.ads.HAds;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import util.UMisc;

public class AdBanner extends Fragment implements MoPubView.BannerAdListener {
    private MoPubAdView  mBanner;
    private Context mContext;
    private HAds.HAdsNoAdListener mCallback;

    /**
     * The context is kept here because onCreateView needs it for the tablet check, and the
     * fragment lifecycle runs onAttach first.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }
    @Override
    public void onCreate(Bundle in) {
        super.onCreate(in);
    }
    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup container,
                                       @Nullable Bundle in) {
        // Both layouts must contain R.id.ad_banner_view, or the banner calls below throw a
        // NullPointerException.
        View view = inflater
                .inflate((UMisc.isTablet(mContext) ? R.layout.ad_banner_tablet : R.layout.ad_banner_phone), container, false);
        // A view made again, e.g. back from the back stack, replaces the banner of the last one.
        if (mBanner != null)
            mBanner.destroy();
        mBanner = (MoPubAdView)view.findViewById(R.id.ad_banner_view);
        mBanner.setAutorefreshEnabled(true);
        mBanner.setBannerAdListener(this);
        // mCallback is read only at this point, so a listener set after onCreateView does not
        // reach the current banner.
        mBanner.setListener(mCallback);
        mBanner.loadAd();
        return view;
    }

    @Override
    public void onDestroy() {
        if (mBanner != null)
            mBanner.destroy();
        // Clearing the field turns any late load or fail callback into a no-op through their null
        // checks.
        mBanner = null;
        super.onDestroy();
    }

    @Override
    public void onBannerLoaded(MoPubView bannerView) {
        if (mBanner != null) {
            ViewGroup.LayoutParams layout = mBanner.getLayoutParams();
            // WRAP_CONTENT also restores a slot that an earlier failure had collapsed, since
            // auto-refresh can load again later.
            layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mBanner.setLayoutParams(layout);
        }
    }

    @Override
    public void onBannerFailed(MoPubView bannerView, MoPubErrorCode errorCode) {
        if (mBanner != null) {
            ViewGroup.LayoutParams layout = mBanner.getLayoutParams();
            // A zero height hides the slot so a failed banner takes no space.
            layout.height = 0;
            mBanner.setLayoutParams(layout);
        }
    }

    @Override
    public void onBannerClicked(MoPubView bannerView) {}

    @Override
    public void onBannerExpanded(MoPubView bannerView) {}

    @Override
    public void onBannerCollapsed(MoPubView bannerView) {}

    public void setListener(HAds.HAdsNoAdListener listener) {
        mCallback = listener;
    }
}
