package com.moat.analytics.mobile.aol;

/**
 * Stand-in for the Moat analytics SDK's JavaScript bridge that the given j$1 reports to: it counts
 * the tries and keeps whether the bridge is connected and the ad found. Nothing in the app starts it.
 */
class j {
    int ˊ;
    boolean ˋ;
    boolean ʻ;

    void ˊ() {
        ˋ = false;
    }

    void ˏ() {
        ʻ = true;
    }

    static void access$4600(j bridge) {
        bridge.ˋ = true;
    }

    static void access$4200(j bridge) {
        bridge.ʻ = true;
    }

    static void access$5000(j bridge) {
        bridge.ˊ = 0;
    }
}
