package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics, which is not served: reports go to the console.
 */
public class Crashlytics extends Kit {
    public static void log(String message) {
        System.out.println("Crashlytics (stand-in) :: " + message);
    }

    public static void logException(Throwable throwable) {
        System.out.println("Crashlytics (stand-in) :: " + throwable);
    }
}
