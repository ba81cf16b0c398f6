package com.ixdenor.analytics.mobile.aol;

import android.webkit.ValueCallback;

final class j$1 implements ValueCallback {
    private j ॱ;

    j$1(j bridge) {
        this.ॱ = bridge;
    }

    public final void onReceiveValue(Object value) {
        // The callback expects a String; any other type throws ClassCastException here.
        String valueStr = (String) value;
        // Null and the text values "null" and "false", in any case, count as misses.
        if (valueStr == null || valueStr.equalsIgnoreCase("null") || valueStr.equalsIgnoreCase("false")) {
            a.ˏ(3, "JavaScriptBridge", this.ॱ, "Received value is:" + (valueStr != null ? "(String)" + valueStr : valueStr));
            // The limit is checked before the increment below.
            if (this.ॱ.ˊ >= 150) {
                a.ˏ(3, "JavaScriptBridge", this.ॱ, "Giving up on finding ad");
                this.ॱ.ˊ();
            }
            this.ॱ.ˊ++;
            // Only a "false" reply, never null, can take this branch.
            if (valueStr != null && valueStr.equalsIgnoreCase("false") && !this.ॱ.ˋ) {
                j.access$4600(this.ॱ);
                a.ˏ(3, "JavaScriptBridge", this.ॱ, "Bridge connection established");
            }
        } else if (valueStr.equalsIgnoreCase("true")) {
            if (!this.ॱ.ʻ) {
                j.access$4200(this.ॱ);
                a.ˏ(3, "JavaScriptBridge", this.ॱ, "Javascript has found ad");
                this.ॱ.ˏ();
            }
            j.access$5000(this.ॱ);
        } else {
            a.ˏ(3, "JavaScriptBridge", this.ॱ, "Received unusual value from Javascript:" + valueStr);
        }
    }
}
