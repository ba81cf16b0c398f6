/*
 * Sets up process-wide services at startup. The crash handler comes first, and it is skipped when
 * UDebug.isDebuggableNotChangeable() is true; outside the Audience Network process, the ad,
 * Fabric, analytics and Flurry SDKs then start in that order.
 */
package com.elritor.Berceuse.global;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.elritor.Berceuse.analytics.HGoogleAnalytics;
import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;
import com.millennialmedia.MMSDK;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import util.UDebug;

public class App extends Application {
    public static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";

    private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    @Override
    public void onCreate() {
        super.onCreate();

        // This is installed before the ad-process check, so the handler also covers the Audience
        // Network process.
        if (!UDebug.isDebuggableNotChangeable()) {
            Thread.setDefaultUncaughtExceptionHandler(new GlobalExceptionHandler(getApplicationContext()));
        }

        // Application.onCreate also runs in the separate process that Audience Network uses, and
        // returning here keeps the remaining SDKs from starting there.
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return;
        }

        try {
            MMSDK.initialize(this);
        } catch (Exception e) {
        }

        TwitterAuthConfig authConfig =  new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        // Debuggable builds start Fabric with Twitter only, so Crashlytics is registered only in
        // other builds.
        if (UDebug.isDebuggable()){
            Fabric.with(this, new Twitter(authConfig)); // DEBUG
        }else {
            Fabric.with(this, new Crashlytics(), new Twitter(authConfig)); // REGULAR
        }        

        // start google analytics
        startAnalyticsIfNecessary();
        
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, FLURRY_ID);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run before onCreate so that classes in secondary dex files can load.
        MultiDex.install(this);
    }

    /**
     * Initializes the shared tracker only when it has none yet, so repeated calls keep the
     * existing tracker.
     */
    private void startAnalyticsIfNecessary(){
        Context ctx = getApplicationContext();
        HGoogleAnalytics trackerObj = HGoogleAnalytics.getInstance(ctx);
        // check if tracker is already init
        if (trackerObj.getTracker() == null)
            trackerObj.initTracker();
    }

}
