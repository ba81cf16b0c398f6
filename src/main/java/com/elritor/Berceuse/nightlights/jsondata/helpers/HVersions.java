/*
 * Keeps the version numbers of the backgrounds and lights data so callers can decide whether to
 * reload them from resources. shouldUpdateFromResources compares a last applied version against
 * the current one for BACKGROUNDS or LIGHTS, falling back to the given version when nothing is
 * loaded.
 */
package com.elritor.Berceuse.nightlights.jsondata.helpers;

import android.content.Context;

import com.elritor.Berceuse.nightlights.jsondata.entities.EVersions;

/**
 * Keeps information about the current version of resources & JSONs when needed
 * for synchronizations.
 */
public class HVersions extends HJsonDataBase {
    public static final String SHARED_PREF_LAST_JSONS_VERSION_BCKGNDS = "last_jsons_version_bckgnds";
    public static final String SHARED_PREF_LAST_JSONS_VERSION_LIGHTS = "last_jsons_version_lights";
    public static final int BACKGROUNDS = 0;
    public static final int LIGHTS = 1;
    private static HVersions mInstance;

    protected EVersions values;


    /**
     * **************************************
     * Singleton pattern
     */
    public static HVersions instance() {
        if (mInstance == null) {
            mInstance = new HVersions();
        }
        return mInstance;
    }


    /**
     * **************************************
     * On process data
     */

    @Override
    protected void sort() {
        return;
    }


    @Override
    protected void syncWithResources(Context context) {
        return;
    }

    /**
     * **************************************
     * Accessors
     */
    public void setValues(Context context, EVersions values) {
        this.values = values;
        sort();
        syncWithResources(context);
    }

    /**
     * Returns null instead of throwing when nothing has been set.
     */
    public EVersions getValues() {
        return values;
    }


    /**
     * **************************************
     * Interface methods
     */
    private int getVersion(int res, int fallback) {
        // With no values the fallback comes back, and since callers pass the last version as
        // fallback, no update is reported.
        if (values == null) {
            return fallback;
        }

        switch (res) {
            case BACKGROUNDS:
                return values.backgrounds;
            case LIGHTS:
                return values.lights;
            default:
                // Any type other than BACKGROUNDS (0) or LIGHTS (1) throws.
                throw new IllegalArgumentException("The type of the version is unknown: " + res);
        }
    }

    public boolean shouldUpdateFromResources(int res, int lastUpdatedVersion) {
        // With a last version of 3 and current lights version 4 this returns true; an equal or
        // lower current version returns false.
        return getVersion(res, lastUpdatedVersion) > lastUpdatedVersion;
    }
}
