package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics agent (the served release lacks init and setLogEnabled):
 * events go to the console while logging is on.
 */
public class FlurryAgent {
    private static boolean sLogEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void init(Context context, String apiKey) {
        System.out.println("Flurry (stand-in) :: init");
    }

    public static void logEvent(String event, Map<String, String> parameters) {
        if (sLogEnabled) {
            System.out.println("Flurry (stand-in) :: " + event + " " + parameters);
        }
    }
}
