package com.elritor.Berceuse.nightlights.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.debugging.CrashReport;
import com.elritor.Berceuse.nightlights.exceptions.SingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.exceptions.helpers.HSingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.ioslikedialog.IosLikeDialog;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HLights;

import util.UDebug;
import util.UScreen;

/**
 * Base for the nightlights screens. It sets full screen with the screen kept on, and closes the
 * activity when the lights data can't be read. Subclasses choose through
 * shouldCheckSingletonValues whether that check runs.
 */
public abstract class ABase extends ABaseNotification {

    private IosLikeDialog mEnjoyGiftDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UScreen.removeTitleBar(this);
        UScreen.removeNotificationBar(this);
        UScreen.keepScreenAlwaysOn(this);

        // The data check runs here and again on every resume, so returning to the activity
        // validates the data a second time.
        checkSingletonValues();
    }

    @Override
    protected void onResume(){
        super.onResume();

        checkSingletonValues();
    }

    /**
     * Returning false skips the data check in both onCreate and onResume.
     */
    protected abstract boolean shouldCheckSingletonValues();

    // ======================================================================================
    // ============== DATA PARSING CHECK
    // ======================================================================================

    private void checkSingletonValues() {

        if (shouldCheckSingletonValues()) {
            try {
                // Only the thrown exception matters here; the returned values are discarded.
                HLights.instance()
                        .getValues();
            } catch (SingletonDataUnavailable e) {
                // closes app if the data is still not available
                HSingletonDataUnavailable.instance()
                        .exitApplication(this);

                // This activity is finished after exitApplication returns, so it closes whatever
                // that call does.
                this.finish();
            }
        }
    }


    // ======================================================================================
    // ============== MEMORY MANAGMENT
    // ======================================================================================


    /**
     * TRIM_MEMORY_BACKGROUND
     *      Level for {@link #onTrimMemory(int)}: the process has gone on to the LRU list.
     *      This is a good opportunity to clean up resources that can efficiently and quickly
     *      be re-built if the user returns to the app.
     *
     * TRIM_MEMORY_COMPLETE
     *          Level for {@link #onTrimMemory(int)}: the process is nearing the end of the
     *          background LRU list, and if more memory isn't found soon it will be killed.
     *
     *
     * TRIM_MEMORY_MODERATE
     *          Level for {@link #onTrimMemory(int)}: the process is around the middle of the
     *          background LRU list; freeing memory can help the system keep other processes
     *          running later in the list for better overall performance.
     *
     *
     * TRIM_MEMORY_RUNNING_CRITICAL
     *          Level for {@link #onTrimMemory(int)}: the process is not an expendable background
     *          process, but the device is running extremely low on memory and is about to not be
     *          able to keep any background processes running. Your running process should free
     *          up as many non-critical resources as it can to allow that memory to be used
     *          elsewhere. The next thing that will happen after this is
     *          {@link #onLowMemory()} called to report that nothing at all can be kept in
     *           the background, a situation that can start to notably impact the user.
     *
     *
     * TRIM_MEMORY_RUNNING_LOW
     *          Level for {@link #onTrimMemory(int)}: the process is not an expendable background
     *          process, but the device is running low on memory. Your running process should free
     *          up unneeded resources to allow that memory to be used elsewhere.
     *
     *
     * TRIM_MEMORY_RUNNING_MODERATE
     *          Level for {@link #onTrimMemory(int)}: the process is not an expendable background
     *          process, but the device is running moderately low on memory. Your running process
     *          may want to release some unneeded resources for use elsewhere.
     *
     *
     * TRIM_MEMORY_UI_HIDDEN
     *
     *          Level for {@link #onTrimMemory(int)}: the process had been showing a user interface,
     *              and is no longer doing so. Large allocations with the UI should be released at this point to
     *              allow memory to be better managed.
     */
    @Override
    @SuppressLint("SwitchIntDef")
    public void onTrimMemory(int level) {

        // Only COMPLETE and RUNNING_CRITICAL free resources; the other listed levels are only
        // logged. Levels not listed are ignored, and the lint suppression covers those missing
        // constants.
        switch (level){

            case TRIM_MEMORY_COMPLETE:
                CrashReport.log("TRIM_MEMORY_COMPLETE");
                UDebug.log("memory :: TRIM_MEMORY_COMPLETE");
                killSystem();
                break;

            case TRIM_MEMORY_MODERATE:
                CrashReport.log("TRIM_MEMORY_MODERATE");
                UDebug.log("memory :: TRIM_MEMORY_MODERATE");
                break;

            case TRIM_MEMORY_BACKGROUND:
                CrashReport.log("TRIM_MEMORY_BACKGROUND");
                UDebug.log("memory :: TRIM_MEMORY_BACKGROUND");
                break;

            case TRIM_MEMORY_UI_HIDDEN:
                CrashReport.log("TRIM_MEMORY_UI_HIDDEN");
                UDebug.log("memory :: TRIM_MEMORY_UI_HIDDEN");
                break;

            case TRIM_MEMORY_RUNNING_CRITICAL:
                CrashReport.log("TRIM_MEMORY_RUNNING_CRITICAL");
                UDebug.log("memory :: TRIM_MEMORY_RUNNING_CRITICAL");
                killSystem();
                break;

            case TRIM_MEMORY_RUNNING_LOW:
                CrashReport.log("TRIM_MEMORY_RUNNING_LOW");
                UDebug.log("memory :: TRIM_MEMORY_RUNNING_LOW");
                break;

            case TRIM_MEMORY_RUNNING_MODERATE:
                CrashReport.log("TRIM_MEMORY_RUNNING_MODERATE");
                UDebug.log("memory :: TRIM_MEMORY_RUNNING_MODERATE");
                break;
        }
    }

    @Override
    public void onLowMemory(){
        CrashReport.log("onLowMemory");
        UDebug.log("memory :: onLowMemory");
        // onLowMemory always frees resources, with no level to filter on.
        killSystem();
    }

    /**
     * Logs, lets the subclass drop what it can, then asks the VM to collect garbage. The process
     * keeps running.
     */
    private void killSystem(){

        CrashReport.log("Killing system");
        UDebug.log("memory :: Killing system");

        onMemoryProblems();

        // gc is only a request. It comes after onMemoryProblems so the references just dropped can
        // be collected.
        System.gc();
    }

    /**
     * Called from onTrimMemory (COMPLETE, RUNNING_CRITICAL) and from onLowMemory, so it can run
     * several times in a row. Implementations must tolerate repeated calls.
     */
    protected abstract void onMemoryProblems();


    // ======================================================================================
    // ============== EnjoyGiftDialog
    // ======================================================================================

    protected void showEnjoyGiftDialog(View mainRelLay){

        // A null container shows nothing and leaves any current gift dialog as it is.
        if(mainRelLay != null) {

            // A gift dialog already on screen is hidden before being replaced, so only one is
            // visible at a time.
            if (mEnjoyGiftDialog != null) {
                if(mEnjoyGiftDialog.isShowing())
                mEnjoyGiftDialog.hide();
            }

            mEnjoyGiftDialog = new IosLikeDialog()
                    .with(mainRelLay)
                    .subheader(R.string.gift_enjoy_message)
                    .btn(R.string.reusable_ios_dialog_btn_ok)
                    .show();

        }
    }

    /**
     * Returns true only when a visible dialog was hidden, which lets onBackPressed consume the
     * press. The reference is cleared, so a second call returns false.
     */
    protected boolean closeEnjoyGiftDialogIfShowing(){
        if(mEnjoyGiftDialog != null && mEnjoyGiftDialog.isShowing()){
            mEnjoyGiftDialog.hide();
            mEnjoyGiftDialog = null;
            return true;
        }
        else{
            return false;
        }
    }
}
