package com.moat.analytics.mobile.aol;

/**
 * Stand-in for the Moat analytics SDK's logger that the given j$1 calls; the SDK is not served and
 * nothing in the app starts it.
 */
final class a {
    static void ˏ(int level, String tag, Object source, String message) {
        System.out.println(tag + " :: " + message);
    }
}
