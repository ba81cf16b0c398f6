package com.elritor.Berceuse.nightlights.activities;

import android.app.Activity;

/**
 * Guesses whether the activity was left with Home. onFinishedResume sets null, the next onStop
 * turns null into true, and back or setIsNotClosingViaHomeBtn force false.
 */
public class ABaseHomeButtonClosed extends Activity{


    // tracks whether the activity was probably left with the home button:
    // true = probably home button, false = back button or explicit navigation, null = just resumed
    private Boolean mAppProbablyClosedWithHomeBtn = true;

    @Override
    protected void onStop(){
        super.onStop();

        // Only a null from the last resume becomes true; an explicit false survives this stop.
        if(mAppProbablyClosedWithHomeBtn == null){
            mAppProbablyClosedWithHomeBtn = true;
        }
    }

    @Override
    public void onBackPressed(){
        mAppProbablyClosedWithHomeBtn = false;
        super.onBackPressed();
    }

    /**
     * use this to reset the onStop() method that will always trigger when opening new Activities
     */
    public void onFinishedResume() {
        mAppProbablyClosedWithHomeBtn = null;
    }

    protected boolean wasProbablyClosedWithHomeBtn(){

        // null counts as false.
        return mAppProbablyClosedWithHomeBtn != null && mAppProbablyClosedWithHomeBtn;
    }

    protected void setIsNotClosingViaHomeBtn(){
        mAppProbablyClosedWithHomeBtn = false;
    }

}
