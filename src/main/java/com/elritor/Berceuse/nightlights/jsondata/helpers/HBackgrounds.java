/*
 * Holds one shared set of background entries loaded from JSON and answers lookups by a light's
 * background id. setValues stores the entries, runs the empty sort, then turns each entry's file
 * name into a drawable resource id, so later image lookups read ids filled in at that time. Access
 * goes through getValues, which throws SingletonDataUnavailable while nothing has been set;
 * syncWithResources and getColoredBackgroundResIdFromLight catch it and call exitApplication on
 * the context cast to Activity. Lookups scan the list in order and return the first entry whose id
 * matches.
 */
package com.elritor.Berceuse.nightlights.jsondata.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.elritor.Berceuse.nightlights.exceptions.SingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.exceptions.helpers.HSingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.helpers.HLightColors;
import com.elritor.Berceuse.nightlights.jsondata.entities.EBackground;
import com.elritor.Berceuse.nightlights.jsondata.entities.EBackgrounds;
import com.elritor.Berceuse.nightlights.jsondata.entities.ELight;

import util.UString;

public class HBackgrounds extends HJsonDataBase {
    private static HBackgrounds mInstance;

    protected EBackgrounds values;


    /**
     * **************************************
     * Singleton pattern
     */

    public static HBackgrounds instance() {
        // Created on the first call; every later call returns the same object and the values
        // stored in it.
        if (mInstance == null) {
            mInstance = new HBackgrounds();
        }
        return mInstance;
    }


    /**
     * **************************************
     * On process data
     */

    @Override
    protected void sort() {
    }

    @Override
    protected void syncWithResources(Context context) {
        try {
            // A null list has nothing to resolve, so the method returns before touching resources.
            if (getValues().getBackgrounds() == null) {
                return;
            }
            Resources resources = context.getResources();
            String packageName = context.getPackageName();

            for (EBackground curBg : getValues().getBackgrounds()) {
                // Null entries and entries without a file name are skipped and keep their current
                // imageResId; getIdentifier yields 0 when no drawable has that name.
                if (curBg != null && UString.stringExists(curBg.file)) {
                    curBg.imageResId = resources.getIdentifier(curBg.file,
                            "drawable", packageName);
                }
            }
        } catch (SingletonDataUnavailable singletonDataUnavailable) {
            // The context must be an Activity here, or the cast throws ClassCastException.
            HSingletonDataUnavailable.instance().exitApplication((Activity) context);
        }
    }

    /**
     * **************************************
     * Accessors
     */

    public void setValues(Context context, EBackgrounds values) {
        // Values are stored before sort and syncWithResources run, because both read them through
        // getValues.
        this.values = values;
        sort();
        syncWithResources(context);
    }

    public EBackgrounds getValues() throws SingletonDataUnavailable {
        if (values == null) {
            throw new SingletonDataUnavailable("backgrounds is null !");
        }
        return values;
    }

    /**
     * **************************************
     * Interface methods
     */

    public EBackground getBackgroundById(ELight light) throws SingletonDataUnavailable {
        // Returns null for a null light or when no entry has the light's background id.
        EBackground res = null;
        if (light != null) {
            int backgroundId = light.background;
            for (EBackground curGround : getValues().getBackgrounds()) {
                if (curGround.id == backgroundId) {
                    res = curGround;
                    break;
                }
            }
        }
        return res;
    }


    /**
     * <p>Returns the default background image of the light, or <b>0</b> when no background
     * is found for the light.
     */
    public int getBackgroundImageResById(ELight light)
            throws SingletonDataUnavailable {
        // Fail safe
        int res = 0;
        if (light != null) {
            int backgroundId = light.background;

            // Get the appropriate background first
            EBackgrounds backgrounds = getValues();
            for (EBackground curGround : backgrounds.getBackgrounds()) {
                if (curGround.id == backgroundId) {
                    res = curGround.imageResId;
                    break;
                }
            }

        }
        return res;
    }

    /**
     * Builds a drawable name from the background file plus the index HLightColors gives for the
     * light's colour scale, e.g. file "bg" and index 3 look up "bg3". The light must not be null,
     * and 0 is returned when no background matches or no such drawable exists.
     */
    public int getColoredBackgroundResIdFromLight(Context context, ELight light) {
        int res = 0;

        int backgroundId = light.background;
        // The cast runs before any lookup, so a non-Activity context fails even when data is
        // present.
        Activity activity = (Activity) context;

        // Get the appropriate background progressively
        Resources resources = context.getResources();
        try {
            for (EBackground curGround : getValues().getBackgrounds()) {
                if (curGround.id == backgroundId) {
                    res = resources.getIdentifier(curGround.file +
                                    HLightColors.getIndexFromColor(light.curColorScale),
                            "drawable",
                            activity.getPackageName());
                    break;
                }
            }
        } catch (SingletonDataUnavailable singletonDataUnavailable) {
            HSingletonDataUnavailable.instance().exitApplication(activity);
        }

        return res;
    }
}
