/*
 * send only prints the hit, unlike the library, which dispatches it to Analytics.
 */
package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker: each hit is printed with the current screen.
 */
public class Tracker {
    private final String mTrackingId;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void enableAutoActivityTracking(boolean enabled) {}

    public void enableExceptionReporting(boolean enabled) {}

    public void enableAdvertisingIdCollection(boolean enabled) {}

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        System.out.println("Analytics (stand-in) :: " + mTrackingId + " :: " + mScreenName + " :: " + hit);
    }
}
