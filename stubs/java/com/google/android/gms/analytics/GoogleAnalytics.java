package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (its dependencies are not served): trackers print their hits.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    public static GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
