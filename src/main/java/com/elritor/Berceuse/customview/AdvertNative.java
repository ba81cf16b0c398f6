/*
 * Loads a MoPub native ad and draws it directly inside this RelativeLayout. Every constructor
 * builds a MoPubNative with a renderer bound to page_item_mopub_ad and then calls refresh, so a
 * request starts as soon as the view exists. The inner listener receives the outcome. On success
 * it renders the ad into this layout and registers it for tracking. On failure it removes every
 * child view.
 */
package com.elritor.Berceuse.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.elritor.Berceuse.R;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;

import util.UDebug;

public class AdvertNative extends RelativeLayout {
    private static String LOG_TAG = "com.elritor.Berceuse.customview.AdvertNative";
    private Context mContext;
    MoPubNative moPubNative;
    Activity activity;

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException; the same
     * holds for the other two constructors.
     */
    public AdvertNative(Context context) {
        super(context);
        mContext = context;
        activity = (Activity)context;
        initView();
    }
    public AdvertNative(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        activity = (Activity)context;
        initView();
    }
    public AdvertNative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        activity = (Activity)context;
        initView();
    }
    private void initView() {
        // Debuggable builds use the fixed literal unit ID, and other builds read it from
        // R.string.MOPUB_NATIVE_AD.
        moPubNative = new MoPubNative(getContext(), (UDebug.isDebuggable() ?
                "YOUR_MOPUB_TEST_NATIVE_AD_UNIT_ID" : getContext().getString(R.string.MOPUB_NATIVE_AD)),
                new NativeNetworkListener());
        // The renderer maps icon, title, call-to-action and privacy icon to view IDs, and it must
        // be registered before the first request, which refresh makes just below.
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.page_item_mopub_ad)
                .iconImageId(R.id.native_icon_image)
                .titleId(R.id.native_title)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build()));
        refresh();
    }
    /**
     * Each call starts a new request and asks only for icon, title and call-to-action text; its
     * result arrives in NativeNetworkListener.
     */
    public void refresh() {
        moPubNative.makeRequest(new RequestParameters.Builder()
                .desiredAssets(EnumSet.of(
                        RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT))
                .build());
    }

    private class NativeNetworkListener implements MoPubNative.MoPubNativeNetworkListener {
        @Override
        public void onNativeLoad(final NativeAd nativeAd) {
            nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                @Override public void onImpression(View view){
                    System.out.println("NATIVE AD: onImpression");
                }
                @Override public void onClick(View view) {
                    System.out.println("NATIVE AD: onClick");
                }
            });
            // Rendering fills this layout with the ad's assets first, then prepare registers the
            // same view for impression and click tracking, which drives the listener set above.
            nativeAd.renderAdView(AdvertNative.this);
            nativeAd.prepare(AdvertNative.this);
        }
        @Override
        public void onNativeFail(NativeErrorCode errorCode) {
            System.out.println("NATIVE AD: failed: " + errorCode.toString());
            // Removing the children clears any ad from an earlier successful load, so a failed
            // refresh leaves the layout empty.
            AdvertNative.this.removeAllViews();
        }
    }
}
