/*
 * Splash screen that loads the app's JSON catalogs into shared singleton helpers, syncs the lights
 * catalog with the Google Play store, and then opens AMain. init() sizes the sheep image, builds
 * the dialog and records the start time on the UI thread, then runs the loading steps on a worker
 * thread. The order of those steps matters: versions are parsed before backgrounds and lights
 * because they decide whether persisted files or raw resources are read, and lights must be loaded
 * before the store query builds its SKU list from them. Every store failure shows a dialog whose
 * OK button still continues to AMain, which waits until at least SPLASHSCREEN_DELAY_MS after
 * start.
 */
package com.elritor.Berceuse.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.debugging.CrashReport;
import com.elritor.Berceuse.iab.readonlyutils.IabHelper;
import com.elritor.Berceuse.iab.readonlyutils.IabResult;
import com.elritor.Berceuse.iab.readonlyutils.Inventory;
import com.elritor.Berceuse.nightlights.activities.ABase;
import com.elritor.Berceuse.nightlights.exceptions.SingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.exceptions.helpers.HSingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.helpers.HBrightness;
import com.elritor.Berceuse.nightlights.helpers.HStorage;
import com.elritor.Berceuse.nightlights.ioslikedialog.IIosLikeDialogListener;
import com.elritor.Berceuse.nightlights.ioslikedialog.IosLikeDialog;
import com.elritor.Berceuse.nightlights.jsondata.entities.EBackgrounds;
import com.elritor.Berceuse.nightlights.jsondata.entities.ELight;
import com.elritor.Berceuse.nightlights.jsondata.entities.ELights;
import com.elritor.Berceuse.nightlights.jsondata.entities.ESounds;
import com.elritor.Berceuse.nightlights.jsondata.entities.EVersions;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HBackgrounds;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HLights;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HSounds;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HVersions;
import com.elritor.Berceuse.nightlights.services.SwipeAwayDetectionService;
import com.elritor.Berceuse.nightlights.sound.managers.MSoundPlayback;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import system.booster.HGifts;

import util.UDebug;
import util.UGson;
import util.UNetwork;
import util.UPersistent;
import util.UScreen;
import util.UString;

/**
 * Implements the dialog listener so the OK button of the store-unavailable dialog can resume the
 * launch flow instead of leaving the user on the splash.
 */
public class ASplashscreen extends ABase implements IIosLikeDialogListener {

    /** FIELDS DEFINITION **/

    private final float SHEEP_WIDTH_FRAC = 0.80f;
    /**
     * Minimum time the splash stays visible, counted from mStartTimestamp; go() only waits for
     * whatever part of it has not already passed.
     */
    private final int SPLASHSCREEN_DELAY_MS = 500;

    /**
     * Its width is recomputed in init() as a fraction of the portrait screen width.
     */
    private View sheep_image;
    /**
     * Set in init() before the worker thread starts, so the JSON parsing and store sync count
     * toward the minimum splash time.
     */
    private long mStartTimestamp;

    /**
     * Null until runIabHelper() finds a network and again after onDestroy(); the inventory
     * callback treats null as meaning the activity was disposed.
     */
    private IabHelper mIabHelper;

    /**
     * Built on the UI thread in init(); displayAppStoreUnavailableDialog() reaches it from other
     * threads only by posting to the UI thread.
     */
    private IosLikeDialog mDialog;


    /** ANDROID LIFECYCLE **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_splashscreen);
        // init() needs the inflated layout, so it must follow setContentView().
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing releases the billing connection, and the null assignment lets a late inventory
        // callback detect that the activity is gone.
        if (mIabHelper != null) {
            mIabHelper.dispose();
        }
        mIabHelper = null;
    }


    /** INTERFACE IMPLEMENTATIONS **/

    @Override
    protected void onMemoryProblems() {}

    /**
     * This activity is the one that fills the JSON singletons, so it opts out of the base class
     * check of those values.
     */
    @Override
    protected boolean shouldCheckSingletonValues() { return false; }

    @Override
    public void onIosLikeDialogBtnsClick(int clickedBtnId) {
        // Only the OK button is handled; it belongs to the store-unavailable dialog, so the app
        // continues without a store sync.
        switch (clickedBtnId) {
            case R.string.reusable_ios_dialog_btn_ok:
                jumpToMainActivity();
                break;
        }
    }


    /** OTHER **/

    private void init() {
        // The sheep view must be a child of a RelativeLayout, since its layout params are cast to
        // that type below.
        sheep_image = findViewById(R.id.splashscreen_sheep);

        /* Immediately creates the jukebox */
        MSoundPlayback.instance();
        // The playback singleton is created here for its side effect only; the return value is not
        // kept.
        startService(new Intent(this, SwipeAwayDetectionService.class));


        mStartTimestamp = System.currentTimeMillis();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sheep_image.getLayoutParams();
        // For example, a 1080 px portrait width gives 1080 × 0.80 = 864 px.
        layoutParams.width = (int) (UScreen.getScreenWidthInPortrait(this) * SHEEP_WIDTH_FRAC);
        sheep_image.setLayoutParams(layoutParams);

        // The dialog is bound to a container in this layout and reports button clicks back to
        // onIosLikeDialogBtnsClick().
        mDialog = new IosLikeDialog()
                .with(findViewById(R.id.ios_like_dialog_main_container))
                .listen(this);

        HGifts.initializeRedeemedSoundGiftFromPersist(this);

        // The loading runs off the UI thread; runIabHelper() comes last because its SKU list is
        // built from the lights parsed just before.
        new Thread(new Runnable() {
            @Override
            public void run() {
                parseJsons();
                HBrightness.instance().retrieveFromPersist(ASplashscreen.this);
                runIabHelper();
            }
        }).start();
    }


    /**
     * Each catalog is parsed and then validated. A NullPointerException from validation is the
     * signal to retry: for backgrounds and lights, the persisted file is deleted first, so the
     * retry reads the raw resource. Sounds always come from raw, so they are simply parsed again.
     * If a helper call in this block raises SingletonDataUnavailable, the application exits.
     */
    private void parseJsons() {
        try {
            parseVersions();
            parseBackgrounds();
            try {
                validateBackgrounds();
            }
            catch (NullPointerException e) {
                // With the file gone, HStorage.fileExists() is false, so the retry in
                // parseBackgrounds() falls back to R.raw.backgrounds.
                removeBackgroundsFile();
                CrashReport.log("OUPS :: retried parsing BACKGROUNDS :: before = " + HBackgrounds.instance().getValues());
                parseBackgrounds();
                CrashReport.log("OUPS :: retried parsing BACKGROUNDS :: after = " + HBackgrounds.instance().getValues());
            }
            parseLights();
            try {
                validateLights();
            }
            catch (NullPointerException e) {
                removeLightsFile();
                CrashReport.log("OUPS :: retried parsing LIGHTS :: before = " + HLights.instance().getValues());
                parseLights();
                CrashReport.log("OUPS :: retried parsing LIGHTS :: before = " + HLights.instance().getValues());
            }
            parseSounds();
            try {
                validateSounds();
            }
            catch (NullPointerException e) {
                CrashReport.log("OUPS :: retried parsing SOUNDS :: before = " + HSounds.instance().getValues());
                parseSounds();
                CrashReport.log("OUPS :: retried parsing SOUNDS :: before = " + HSounds.instance().getValues());
            }
        }
        catch (SingletonDataUnavailable e) {
            HSingletonDataUnavailable.instance().exitApplication(this);
        }
    }


    /**
     * On a parse error it returns without calling setValues, so HVersions keeps whatever it held
     * before when later parsers ask whether to update from resources.
     */
    private void parseVersions() {
        InputStream in = getResources().openRawResource(R.raw.versions);
        EVersions jsonObject = null;
        try {
            jsonObject = UGson.jsonToObject(in, EVersions.class);
        }
        catch (Exception e) {
            System.out.println("==== PARSE ERROR :: VERSIONS :: " + e.getMessage());
            e.printStackTrace();
            return;
        }
        HVersions.instance().setValues(this, jsonObject);
    }

    private void parseBackgrounds() {
        /* retrieve from app files if possible */
        InputStream in;
        // Returns 0 when no version has been stored yet, such as on a first launch.
        int lastJsonsVersion = UPersistent.getInt(this, HVersions.SHARED_PREF_LAST_JSONS_VERSION_BCKGNDS, 0);
        // The persisted file is used only when it exists, HVersions reports no newer bundled
        // version, and the build is not debuggable; debuggable builds always read the raw
        // resource.
        if (HStorage.fileExists(this, HStorage.FILE_JSON_BACKGROUNDS) && !HVersions.instance().shouldUpdateFromResources(HVersions.BACKGROUNDS, lastJsonsVersion) && !UDebug.isDebuggable()) {
            in = HStorage.getInputStreamForFile(this, HStorage.FILE_JSON_BACKGROUNDS);
        }
        else in = getResources().openRawResource(R.raw.backgrounds);

        /* parse and handle errors */
        EBackgrounds jsonObject = null;
        try {
            jsonObject = UGson.jsonToObject(in, EBackgrounds.class);
        }
        catch (Exception e) {
            System.out.println("==== PARSE ERROR :: BACKGROUNDS :: " + e.getMessage());
            e.printStackTrace();
        }
        // On a parse failure jsonObject is still null when it is passed here;
        // validateBackgrounds() then sees the missing values and triggers the retry.
        HBackgrounds.instance().setValues(this, jsonObject);
    }

    private void parseLights() {
        /* retrieve from app files if possible */
        InputStream in;
        int lastJsonsVersion = UPersistent.getInt(this, HVersions.SHARED_PREF_LAST_JSONS_VERSION_LIGHTS, 0);
        // Same source choice as for backgrounds but without the debuggable check, so debug builds
        // can also read the persisted lights file.
        if (HStorage.fileExists(this, HStorage.FILE_JSON_LIGHTS) && !HVersions.instance().shouldUpdateFromResources(HVersions.LIGHTS, lastJsonsVersion)) {
            UDebug.log("LIGHT JSON FROM STORAGE");
            in = HStorage.getInputStreamForFile(this, HStorage.FILE_JSON_LIGHTS);
        }
        else {
            UDebug.log("LIGHT JSON FROM RAW");
            in = getResources().openRawResource(R.raw.night_lights);
        }

        /* parse and handle errors */
        ELights jsonObject = null;
        try {
            jsonObject = UGson.jsonToObject(in, ELights.class);
        } catch (Exception e) {
            System.out.println("==== PARSE ERROR :: LIGHTS :: " + e.getMessage());
            e.printStackTrace();
        }
        /* add the object to the lights helper */
        if (jsonObject != null) {
            HLights.instance().setValues(this, jsonObject);
        }
    }

    private void parseSounds() {
        // Sounds have no persisted copy, so they are always parsed from the raw resource.
        InputStream in = getResources().openRawResource(R.raw.sounds);

        /* parse and handle errors */
        ESounds jsonObject = null;
        try {
            jsonObject = UGson.jsonToObject(in, ESounds.class);
        } catch (Exception e) {
            System.out.println("==== PARSE ERROR :: SOUNDS" + e.getMessage());
        }
        /* add the object to the sounds helper */
        if (jsonObject != null) {
            HSounds.instance().setValues(this, jsonObject);
        }
    }


    /**
     * Throws NullPointerException when the root object or its list is missing; parseJsons()
     * catches it to decide on a retry.
     */
    private void validateBackgrounds() throws NullPointerException {
        try {
            if (HBackgrounds.instance().getValues() == null) { throw new NullPointerException(); }
            if (HBackgrounds.instance().getValues().getBackgrounds() == null) { throw new NullPointerException(); }
        }
        catch (SingletonDataUnavailable e) {
            HSingletonDataUnavailable.instance().exitApplication(this);
        }
    }

    private void validateLights() throws NullPointerException {
        try {
            if (HLights.instance().getValues() == null) { throw new NullPointerException(); }
            if (HLights.instance().getValues().getLights() == null) { throw new NullPointerException(); }
        }
        catch (SingletonDataUnavailable e) {
            HSingletonDataUnavailable.instance().exitApplication(this);
        }
    }

    private void validateSounds() throws NullPointerException {
        try {
            if (HSounds.instance().getValues() == null) { throw new NullPointerException(); }
            if (HSounds.instance().getValues().getSounds() == null) { throw new NullPointerException(); }
        }
        catch (SingletonDataUnavailable e) {
            HSingletonDataUnavailable.instance().exitApplication(this);
        }
    }


    private void removeBackgroundsFile() {
        HStorage.deleteFile(this, HStorage.FILE_JSON_BACKGROUNDS);
    }

    private void removeLightsFile() {
        HStorage.deleteFile(this, HStorage.FILE_JSON_LIGHTS);
    }


    /**
     * Runs on the worker thread. Without a network it shows the dialog and returns, leaving
     * mIabHelper null. Otherwise setup runs asynchronously and, on success, queries the store
     * inventory.
     */
    private void runIabHelper() {
        /* check for network connection */
        if (!UNetwork.isNetworkAvailable(this)) {
            displayAppStoreUnavailableDialog();
            System.out.println("=== IAB ERROR :: NO NETWORK");
            return;
        }

        try {
            /* create and run helper */
            mIabHelper = new IabHelper(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY");
            mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    // A failed setup ends the flow at the dialog; the user continues through its
                    // OK button.
                    if (!result.isSuccess()) {
                        System.out.println("=== IAB ERROR :: CONNECTION :: " + result);
                        displayAppStoreUnavailableDialog();
                    }
                    else {
                        /* construct list of all sku to query in the
                         * google play infos */
                        List<String> allSkuList = new ArrayList<>();
                        // Passing true builds the list from the lights loaded by parseLights(), so
                        // this depends on that parse having finished.
                        allSkuList.addAll(HLights.instance().createSkuList(ASplashscreen.this, true));
                        /* finally start query */
                        try {
                            // The handler catches crashes in the query's own thread, which the
                            // surrounding try block would not reach.
                            mIabHelper.queryInventoryAsync(true, allSkuList, mGotInventoryListener, new Thread.UncaughtExceptionHandler() {
                                @Override
                                public void uncaughtException(Thread thread, Throwable ex) {
                                    System.out.println("=== IAB ERROR :: query inventory crashed :: " + ex.getMessage());
                                    displayAppStoreUnavailableDialog();
                                }
                            });
                        }
                        catch (IllegalStateException e) {
                            displayAppStoreUnavailableDialog();
                        }
                    }
                }
            });
        }
        catch (NullPointerException e) {
            // Failures while creating or starting the helper show the same dialog as failures
            // reported by the store.
            System.out.println("=== IAB ERROR :: query inventory crashed :: " + e.getMessage());
            displayAppStoreUnavailableDialog();
        }
        catch (IllegalArgumentException e) {
            System.out.println("=== IAB ERROR :: query inventory crashed :: " + e.getMessage());
            displayAppStoreUnavailableDialog();
        }
    }

    /**
     * Called when the inventory query finishes. On success it merges the store data into the
     * lights and saves them before moving on.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Null here means onDestroy() ran while the query was still in flight.
            if (mIabHelper == null) {
                System.out.println("=== IAB INVENTORY PROBLEM :: WE'VE BEEN DISPOSED");
                displayAppStoreUnavailableDialog();
                return;
            }

            /* handle query errors */
            if (result.isFailure()) {
                displayAppStoreUnavailableDialog();
                System.out.println("=== IAB INVENTORY PROBLEM :: FAILED TO QUERY INVENTORY :: " + result);
                return;
            }
            else {
                /* persist the inventory to system files */
                HLights.instance().populate(ASplashscreen.this, inventory);
                // Writes the lights data, now updated from the store, to app storage.
                HStorage.persistObjectToFile(ASplashscreen.this, HVersions.LIGHTS);
                System.out.println("=== SUCCESSFULLY SYNCED WITH STORE !");
                /* & jump to next part of launching flow */
                jumpToMainActivity();
            }
        }
    };


    /**
     * Callers run on the worker or billing threads, so the dialog work is posted to the UI thread;
     * it is skipped if the dialog was never built.
     */
    private void displayAppStoreUnavailableDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog == null) {
                    return;
                }

                mDialog.reset()
                        .header(R.string.inapp_store_unavailable_header)
                        .subheader(R.string.inapp_store_unavailable_subheader)
                        .btnOK()
                        .show();
            }
        });
    }


    /**
     * Initializes the ad SDK once per process. If it is already initialized, for example from an
     * earlier launch, it moves on at once; otherwise it waits for the initialization callback. The
     * log level is DEBUG for debuggable builds and INFO otherwise.
     */
    private void jumpToMainActivity() {
        SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder("YOUR_AD_UNIT_ID");
        if (UDebug.isDebuggable()) {
            configBuilder.withLogLevel(MoPubLog.LogLevel.DEBUG);
        } else {
            configBuilder.withLogLevel(MoPubLog.LogLevel.INFO);
        }

        if (MoPub.isSdkInitialized()) {
            go();
        }
        else {
            MoPub.initializeSdk(this.getApplicationContext(), configBuilder.build(), new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    System.out.println("NATIVE AD: mopub: initialized SPLASH");
                    go();
                }
            });
        }
    }

    private void go() {
        // Elapsed time since init(), cast to int, which is large enough for a splash lasting under
        // about 24 days.
        int delta = (int) (System.currentTimeMillis() - mStartTimestamp);
        int wait = 0;

        // For example, 180 ms elapsed gives a wait of 500 − 180 = 320 ms, while 700 ms elapsed
        // gives no wait.
        if (delta > SPLASHSCREEN_DELAY_MS) {
            wait = 0;
        }
        else wait = SPLASHSCREEN_DELAY_MS - delta;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CrashReport.log("ASplashscreen -> AMain");
                // Marks this exit through the base class before AMain is started and the splash is
                // finished.
                setIsNotClosingViaHomeBtn();
                Intent intent = new Intent(ASplashscreen.this, AMain.class);
                startActivity(intent);
                finish();
            }
        }, wait);
    }

    /**
     * Checks if there are some expiration dates attached to the gift
     * already, and resets those fields if the interval isn't matching
     * the given time
     */
    private void checkLightGiftExpired(ELight light, SimpleDateFormat format, long now) {
        // Nothing is checked unless both the start and end strings are present.
        if (UString.stringsExist(light.giftExpireStart, light.giftExpireEnd)) {
            try {
                Date start = format.parse(light.giftExpireStart);
                Date end = format.parse(light.giftExpireEnd);
                // The dates are cleared when now falls outside start to end; for example, with
                // start at 1000 ms, end at 2000 ms and now at 2500 ms, both become null. A
                // ParseException leaves them unchanged.
                if (now < start.getTime() || end.getTime() < now) {
                    light.giftExpireStart = null;
                    light.giftExpireEnd = null;
                }
            }
            catch (ParseException e) {}
        }
    }

}
