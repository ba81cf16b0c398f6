/*
 * Activity hosting the nightlights pager. It loads two star backgrounds with Picasso, builds an
 * HLightsPager and forwards lifecycle calls, activity results, back presses, decibel readings and
 * memory pressure to it. MSoundPlayback is resumed, paused and destroyed alongside the activity
 * and sends its decibel values here. Each resume also redeems a gift light id stored in persistent
 * storage, once. The static isRunning flag is true from onStart until onDestroy.
 */
package com.elritor.Berceuse.nightlights.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.nightlights.exceptions.SingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.exceptions.helpers.HSingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.helpers.HLightsPager;
import com.elritor.Berceuse.nightlights.helpers.HStorage;
import com.elritor.Berceuse.nightlights.interfaces.IAMainDisableTouchListener;
import com.elritor.Berceuse.nightlights.interfaces.IContextRequester;
import com.elritor.Berceuse.nightlights.interfaces.ILightsPagerListener;
import com.elritor.Berceuse.nightlights.ioslikedialog.IosLikeDialog;
import com.elritor.Berceuse.nightlights.jsondata.entities.ELight;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HLights;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HVersions;
import com.elritor.Berceuse.nightlights.sound.helpers.HMediaPlayerDecibelDetector;
import com.elritor.Berceuse.nightlights.sound.managers.MSoundPlayback;
import com.elritor.Berceuse.nightlights.transformations.LargeImagesBitmapTransform;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import util.UDebug;
import util.UPersistent;
import util.UScreen;
import util.UViews;

public class ANightlights extends ABase
        implements      View.OnClickListener,
                        HMediaPlayerDecibelDetector.IMPDecibelListener,
                        ILightsPagerListener,
                        IAMainDisableTouchListener,
                        IContextRequester{

    /**
     * Overlay shown by disableTouch and hidden by enableTouch, so it blocks touches on the views
     * below it.
     */
    private View disable_click_view;

    private HLightsPager mPagerHelper;

    /**
     * Set in onStart and cleared only in onDestroy, so it stays true while the activity is stopped
     * but not destroyed.
     */
    public static boolean isRunning;

    /**
     * Created lazily by getIosLikeDialog and given a chance to consume back presses.
     */
    private IosLikeDialog mDialog;

    // ======================================================================================
    // ============== Lifecycles
    // ======================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ABase.onCreate removes the title and notification bars, keeps the screen on and checks
        // the lights data before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_nightlights);

        // Must run here because onResume, onPause, onDestroy and the other callbacks dereference
        // mPagerHelper without a null check.
        init();
    }

    @Override
    protected void onStart(){
        super.onStart();
        isRunning = true;
    }

    @Override
    protected void onResume(){
        super.onResume();

        // The sound manager gets this activity on each resume and registers it as decibel
        // listener, which feeds onNewDecibelDetected.
        MSoundPlayback.instance()
                .onResume(this);
        MSoundPlayback.instance()
                .setDecibelListener(this);

        // If the pager cannot read the singleton data, the app exits through the helper instead of
        // throwing.
        try{
            mPagerHelper.onResume();
        }catch (SingletonDataUnavailable e){
            HSingletonDataUnavailable.instance()
                    .exitApplication(this);
        }

        // Runs after the pager is resumed, so onLightGiftRedeemed reaches a pager that is already
        // active.
        checkRedeemableGift();

        // reset the on resume switch for #onStop()
        super.onFinishedResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
        MSoundPlayback.instance()
                .onPause(this);

        // The pager pauses after the sound manager.
        mPagerHelper.onPause();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        MSoundPlayback.instance()
                .onDestroy(this);

        MSoundPlayback.instance().removeContextRequester();

        // The pager is disposed after the sound manager is detached.
        mPagerHelper.dispose();

        isRunning = false;
    }


    // ======================================================================================
    // ============== ActivityResult
    // ======================================================================================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded unfiltered, so the pager must match requestCode itself.
        mPagerHelper.onActivityResult(requestCode, resultCode, data);
    }


    // ======================================================================================
    // ============== On Back Pressed
    // ======================================================================================

    @Override
    public void onBackPressed(){

        // Each handler in turn may consume the press: gift dialog, then pager, then mDialog. Only
        // if none does is super called, which also marks the coming stop as not a home-button
        // exit. For example, with the gift dialog showing, one press just closes it.
        if(!closeEnjoyGiftDialogIfShowing()) {
            if (!mPagerHelper.onBackPressed()) {

                if(mDialog != null && mDialog.onBackPressed()) {
                    // don't propagates the event if the dialog was removed.
                    // this avoid possibly quitting the app when the user is presses the back button with a dialog opened
                }
                else{
                    super.onBackPressed();
                }
            }
        }
    }


    // ======================================================================================
    // ============== Memory management
    // ======================================================================================
    @Override
    protected void onMemoryProblems(){

        // remove backgrounds
        final ImageView backgroundStars = (ImageView) findViewById(R.id.a_main_dark_star_background);
        // Clearing both the resource and the bitmap drops the drawable so it can be collected;
        // ABase then calls System.gc. Only the dark star view is cleared here.
        backgroundStars.setImageResource(0);
        backgroundStars.setImageBitmap(null);

        // current pager in charge manage its own memory issues
        mPagerHelper.onMemoryProblems();
    }


    // ======================================================================================
    // ============== Click management
    // ======================================================================================
    @Override
    public void onClick(View v){

        // Only the back button is handled, and it goes through onBackPressed so open dialogs and
        // the pager get their turn first.
        if(R.id.a_nightlights_back_btn == v.getId()){
            onBackPressed();
        }

    }


    // ======================================================================================
    // ============== DECIBEL LISTENER
    // ======================================================================================

    @Override
    public void onNewDecibelDetected(float decibel){
        // Readings come from MSoundPlayback, registered in onResume.
        mPagerHelper.onNewDecibelDetected(decibel);
    }

    // ======================================================================================
    // ============== INIT
    // ======================================================================================

    private void init(){

        disable_click_view = findViewById(R.id.a_nightlight_disable_click_overlay);

        // back btn
        findViewById(R.id.a_nightlights_back_btn)
                .setOnClickListener(this);


        // STAR BACKGROUND AND RADIAL GRADIENT
        final int width = (int)(0.4f * UScreen.getScreenDimensions(this)[0]);
        // Both sizes come from the first value of UScreen.getScreenDimensions: with 1080, width =
        // (int)(0.4 × 1080) = 432 and height = (int)(1.33 × 432) = 574.
        final int height = (int)( 1.33f * width );

        // NO_CACHE and NO_STORE keep Picasso from reading or writing its memory cache, so the
        // bitmap is held only by the view. noFade shows it without animation.
        Picasso.get()
                .load(R.drawable.bckgnd_stars_dark)
                .transform(
                        new LargeImagesBitmapTransform(width, height))
                .resize(width, height)
                .memoryPolicy(
                        MemoryPolicy.NO_CACHE,
                        MemoryPolicy.NO_STORE)
                .noFade()
                .into((ImageView) findViewById(R.id.a_main_dark_star_background));

        // The light background is loaded at the same size with a callback, so its alpha can be set
        // once the image is in place.
        Picasso.get()
                .load(R.drawable.bckgnd_stars_light)
                .transform(
                        new LargeImagesBitmapTransform(width, height))
                .resize(width, height)
                .memoryPolicy(
                        MemoryPolicy.NO_CACHE,
                        MemoryPolicy.NO_STORE)
                .noFade()
                .into(
                        (ImageView) findViewById(R.id.a_nightlight_light_bckgnd),
                        new Callback() {
                            // Setting alpha in onSuccess, after Picasso has set the bitmap, leaves
                            // the view invisible until the pager animates it.
                            @Override
                            public void onSuccess() {
                                // sets alpha to 0 so 1st transaction will work for all devices

                                findViewById(R.id.a_nightlight_light_bckgnd).setAlpha(0f);
                            }

                            @Override
                            public void onError(Exception e) {
                                // A failed load only shows a long toast, and the view stays empty.
                                UDebug.toastLong(ANightlights.this, "OUPS 3");
                            }
                        });

        // pager
        mPagerHelper = new HLightsPager(findViewById(R.id.a_nightlight_parent_container), this, this);
    }

    @Override
    public IosLikeDialog getIosLikeDialog() {

        // A single dialog is built on first request and reused afterwards, so onBackPressed always
        // queries the same instance.
        if(mDialog == null) {
            mDialog = new IosLikeDialog()
                    .with(findViewById(R.id.ios_like_dialog_main_container));
        }

        return mDialog;
    }

    @Override
    public void disableTouch(){
        // The overlay is made visible so it sits over the content and takes the touches.
        UViews.makeVisible(disable_click_view);
    }

    @Override
    public void enableTouch() {
        // The overlay is made gone so touches reach the content again.
        UViews.makeGone(disable_click_view);
    }


    // ======================================================================================
    // ============== GIFT LOGIC
    // ======================================================================================

    protected void checkRedeemableGift(){

        // check for shared preference containing the id of the gifted light
        final int lightId = UPersistent.getInt(this, "review_app_redeem_gift_light", -1);

        // -1 is the default when the key is absent, meaning no gift is pending.
        if(lightId != -1){

            // check if the light exists
            try {
                // getLightById can throw SingletonDataUnavailable, caught below.
                final ELight light = HLights.instance()
                        .getLightById(lightId);

                // If no light matches, the key stays stored and the check repeats on the next
                // resume.
                if(light != null) {

                    // remove it from shared pref so the gift is only redeemed once
                    UPersistent.removeKeyValuePair(this, "review_app_redeem_gift_light");

                    // opens the gift for the light's whole gift period
                    light.giftExpireStart = light.giftStart;
                    // Copying the gift start and end into the expiry fields opens the whole gift
                    // window.
                    light.giftExpireEnd = light.giftEnd;

                    // persist the light progression
                    HStorage.persistObjectToFile(this, HVersions.LIGHTS);

                    // Called after persisting, so the pager refreshes from the saved state.
                    mPagerHelper.onLightGiftRedeemed();

                    // show it to the user in an ios like dialog
                    showEnjoyGiftDialog(findViewById(R.id.ios_like_dialog_main_container));

                }
            } catch (SingletonDataUnavailable e) {
                // The data is missing here, so the app exits and the key is left stored.
                HSingletonDataUnavailable.instance()
                        .exitApplication(this);
            }
        }
    }

    @Override
    public Context requestContext() {
        // Hands this activity out as the Context for IContextRequester callers.
        return this;
    }

    @Override
    protected boolean shouldCheckSingletonValues() {
        // Returning true makes ABase check the HLights data in both onCreate and onResume.
        return true;
    }
}
