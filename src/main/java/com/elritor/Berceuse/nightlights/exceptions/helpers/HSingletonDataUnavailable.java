/*
 * Handles missing singleton data at app level. exitApplication kills the current process.
 * analyzeBundle stops an activity that was started with the crash flag set, so the app does not
 * relaunch into the same failure again and again. Beyond its lazily created instance, the helper
 * holds no state.
 */
package com.elritor.Berceuse.nightlights.exceptions.helpers;

import android.app.Activity;
import android.os.Bundle;

import com.elritor.Berceuse.activities.AMain;
import com.elritor.Berceuse.activities.ASplashscreen;
import com.elritor.Berceuse.debugging.CrashReport;
import com.elritor.Berceuse.nightlights.exceptions.RuntimeSingletonDataUnavailable;

public class HSingletonDataUnavailable {

    /**
     * Intent extra key; a true value marks an activity started after an earlier singleton-data
     * crash.
     */
    public static final String BUNDLE_PREVIOUSLY_CRASHED_SINGLETON_NA = "singleton_na";

    private static HSingletonDataUnavailable mInstance;
    private final Class ACTIVITY_LAUNCHER = ASplashscreen.class;
    private final Class ACTIVITY_MAIN = AMain.class;

    private HSingletonDataUnavailable() {

    }

    public static HSingletonDataUnavailable instance() {
        if (mInstance == null) {
            mInstance = new HSingletonDataUnavailable();
        }

        return mInstance;
    }

    /**
     * exitApplication :: kills the current process; throws if no activity is given
     */
    public void exitApplication(final Activity callingActivity) {
        // A null activity throws instead of killing; otherwise killProcess with this process's own
        // pid ends the whole app.
        if (callingActivity == null) {
            throw new RuntimeSingletonDataUnavailable("Activity is null when needed to restart activity");
        }

        // kill the process immediately
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void analyzeBundle(Activity callingActivity) {
        // No intent or no extras counts as a normal start, and a missing flag reads as false, so
        // only an explicit true throws.
        if (callingActivity == null || callingActivity.getIntent() == null) {
            return;
        }

        Bundle extras = callingActivity.getIntent().getExtras();
        if (extras == null) {
            return;
        }

        boolean previouslyCrashed = extras.getBoolean(BUNDLE_PREVIOUSLY_CRASHED_SINGLETON_NA, false);
        if (previouslyCrashed) {
            // avoid restart loop
            CrashReport.logGeneric(callingActivity, null);
            throw new RuntimeSingletonDataUnavailable("Restart loop avoided in activity " + callingActivity.getClass().toString());
        }
    }

}
