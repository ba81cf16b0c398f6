/*
 * Keeps one brightness value per process. It holds 0.5 until retrieveFromPersist loads the stored
 * float, and set updates the cached value and writes it under the same key.
 */
package com.elritor.Berceuse.nightlights.helpers;

import android.content.Context;

import util.UPersistent;

public class HBrightness {


    private static HBrightness mInstance;

    private final String SHARED_PREF_BRIGHTNESS = "brightness_levels";
    private final float DEFAULT_BRIGHTNESS = .5f;
    private float mBrightness = DEFAULT_BRIGHTNESS;

    private HBrightness() {
        // nothing
    }

    public static HBrightness instance() {
        if (mInstance == null) {
            mInstance = new HBrightness();
        }
        return mInstance;
    }

    public void retrieveFromPersist(Context ctx) {
        mBrightness = UPersistent.getFloat(ctx, SHARED_PREF_BRIGHTNESS, DEFAULT_BRIGHTNESS);
    }

    public float get() {
        return mBrightness;
    }

    public void set(Context ctx, float brightness) {
        mBrightness = brightness;
        // setFloat takes the value before the key, the reverse of getFloat's key-then-default
        // order.
        UPersistent.setFloat(ctx, mBrightness, SHARED_PREF_BRIGHTNESS);
    }

}
