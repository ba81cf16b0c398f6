/*
 * Handles each string result of a JavaScript evaluation, sorting it into three cases. A null,
 * "null" or "false" result increments a retry counter on the bridge; the bridge's ˊ() is called
 * once that counter reaches 150. A "false" result can also mark the connection as established. A
 * "true" result triggers the found-ad steps once and then access$5000 every time. Anything else is
 * only logged.
 */
package com.moat.analytics.mobile.aol;

import android.webkit.ValueCallback;

final class j$1 implements ValueCallback {
    private j bridge;

    j$1(j bridge) {
        this.bridge = bridge;
    }

    public final void onReceiveValue(Object value) {
        String valueStr = (String) value;
        if (valueStr == null || valueStr.equalsIgnoreCase("null") || valueStr.equalsIgnoreCase("false")) {
            a.ˏ(3, "JavaScriptBridge", this.bridge, "Received value is:" + (valueStr != null ? "(String)" + valueStr : valueStr));
            // The check runs before the increment: at 149 nothing happens and the counter becomes
            // 150, so the next null-like result calls ˊ(). The counter keeps rising after that.
            if (this.bridge.ˊ >= 150) {
                a.ˏ(3, "JavaScriptBridge", this.bridge, "Giving up on finding ad");
                this.bridge.ˊ();
            }
            this.bridge.ˊ++;
            // A null or "null" result never reaches this branch; only "false" does, and only while
            // ˋ is false.
            if (valueStr != null && valueStr.equalsIgnoreCase("false") && !this.bridge.ˋ) {
                j.access$4600(this.bridge);
                a.ˏ(3, "JavaScriptBridge", this.bridge, "Bridge connection established");
            }
        } else if (valueStr.equalsIgnoreCase("true")) {
            if (!this.bridge.ʻ) {
                j.access$4200(this.bridge);
                a.ˏ(3, "JavaScriptBridge", this.bridge, "Javascript has found ad");
                this.bridge.ˏ();
            }
            // Runs on every "true" result, even when the found-ad steps above are skipped.
            j.access$5000(this.bridge);
        } else {
            a.ˏ(3, "JavaScriptBridge", this.bridge, "Received unusual value from Javascript:" + valueStr);
        }
    }
}
