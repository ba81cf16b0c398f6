package com.elritor.Berceuse.debugging;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Crash reporting entry point over Crashlytics: breadcrumbs, caught errors and non-fatal reports.
 */
public class CrashReport {

	public static void log(String message) {
		Crashlytics.log(message);
	}

	/**
	 * A null throwable still leaves a report of where it was called from.
	 */
	public static void logGeneric(Context context, Throwable throwable) {
		Crashlytics.logException(throwable != null ? throwable
				: new Exception("Generic report from " + (context != null ? context.getClass().getName() : "no context")));
	}

	public static void generateNonFatalException(String message) {
		Crashlytics.logException(new Exception(message));
	}
}
