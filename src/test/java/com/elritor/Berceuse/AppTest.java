/*
 * Base class for tests that drive the app through its real screens under Robolectric. Before each
 * test, freshProcess nulls every static field of the listed classes whose type is the class
 * itself. It then resets named static flags and calls Host.setUp. The helpers start the app from
 * its splash screen, click views, run the main looper, find tabs and rows, and read private fields
 * by reflection. For purchase tests they also set up a store that pays and deliver its purchase
 * screen's answer.
 */
package com.elritor.Berceuse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.elritor.Berceuse.activities.AMain;
import com.elritor.Berceuse.activities.ASplashscreen;
import com.elritor.Berceuse.adapter.AdapterFragmentReusable;
import com.elritor.Berceuse.fragments.FSongsBase;
import com.elritor.Berceuse.host.Host;
import com.elritor.Berceuse.host.StoreBillingStandIn;
import com.elritor.Berceuse.nightlights.helpers.HBrightness;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HBackgrounds;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HLights;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HSounds;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HVersions;
import com.elritor.Berceuse.nightlights.sound.managers.MSoundPlayback;
import com.elritor.Berceuse.random.RandomHelper;
import com.mopub.common.MoPub;
import com.twitter.sdk.android.core.TwitterCore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;

import ShutUp.ShutUpAuto;
import system.booster.HGifts;
import util.FileStorage;
import util.RecordSound;
import util.UFile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the phone would (Host), each test on a fresh process: the app's singletons and
 * statics are set back, since Robolectric keeps classes loaded between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The Robolectric application of the current test, set in freshProcess.
     */
    protected Application app;

    @Before
    public void freshProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{RandomHelper.class, HGifts.class, FileStorage.class, RecordSound.class,
                MSoundPlayback.class, HLights.class, HSounds.class, HBackgrounds.class, HVersions.class,
                HBrightness.class, TwitterCore.class}) {
            for (Field f : type.getDeclaredFields()) {
                // Clears each static field whose type is the class that declares it, such as a
                // stored singleton instance. Other statics are reset one by one below.
                if (f.getType() == type && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        setStatic(HGifts.class, "IS_WHAT", -1);
        // Private statics are written by reflection through setStatic, so MoPub counts as not
        // initialized again.
        setStatic(MoPub.class, "sInitialized", false);
        UFile.WORKING_DIR = null;
        AMain.m_InAppLaunch = false;
        AMain.BOOSTER_SONG_POSITION = -1;
        AMain.mListChoice = R.id.button_bundle;
        // Every test starts with ads on; AdsTest checks that a paid purchase turns them off.
        com.elritor.Berceuse.helpers.HAds.setHasAds(true);
        ShutUpAuto.SEEK_BAR_THRESHOLD_DB = 0;
        Host.micLevel = 300;
        app = RuntimeEnvironment.getApplication();
        // Without arguments Host gets its default store. useAPayingStore calls setUp again with
        // another one.
        Host.setUp();
    }

    /** From the launcher activity to the main screen, as the app goes. */
    protected AMain startApp() throws Exception {
        // setup() takes the splash screen through create, start and resume.
        ASplashscreen splash = Robolectric.buildActivity(ASplashscreen.class).setup().get();
        // Runs the looper, with a limit of 5000, until the splash finishes, then follows the
        // activity it started.
        assertTrue("the splash screen moves on", Host.idleUntil(splash::isFinishing, 5000));
        return (AMain) Host.followNext(splash);
    }

    protected static void idle() {
        // Runs every task queued on the main looper that is due now.
        shadowOf(getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The library tab at that page. */
    protected static FSongsBase tab(AMain main, int page) {
        ViewPager pager = main.findViewById(R.id.main_pager);
        // The pager's own adapter is asked for the fragment at that page.
        return (FSongsBase) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    /** A fresh row view for item, which acts on the list as the shown row does. */
    protected static View row(AdapterFragmentReusable adapter, int item) {
        // Rows of view type 3 are not counted. Example: with a type 3 row at position 3, item 3 is
        // found at position 4.
        for (int position = 0, seen = -1; position < adapter.getCount(); position++) {
            if (adapter.getItemViewType(position) != 3 && ++seen == item) {
                return adapter.getView(position, null, new ListView(RuntimeEnvironment.getApplication()));
            }
        }
        // Thrown when the list has fewer counted rows than item plus one.
        throw new AssertionError("no row " + item);
    }

    /** Runs the looper while background work goes on, until done holds. */
    protected static void waitFor(String what, java.util.function.BooleanSupplier done) {
        assertTrue(what, Host.idleUntil(done, 5000));
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object target, String name) throws Exception {
        // A Class target reads a static field; any other object reads its instance field.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        while (true) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(target instanceof Class ? null : target);
            } catch (NoSuchFieldException e) {
                // Walks up the superclasses, so private fields declared in a parent are found. The
                // nearest declaration wins when names repeat.
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }

    /**
     * Looks only in the class itself, not in its superclasses.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A store that takes payment, which only tests may have. */
    protected void useAPayingStore() throws Exception {
        // Overrides pay so every purchase succeeds. The catalog file, read relative to the working
        // directory, gives the store its items.
        Host.setUp(new StoreBillingStandIn(app, new File("stubs/store/catalog.json")) {
            @Override
            protected boolean pay(String sku) {
                return true;
            }
        });
    }

    /** The store's purchase screen, opened by the activity, answers with its purchase. */
    protected void storeScreenAnswers(Activity activity) throws Exception {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // Sending the request starts the store's screen, and that screen's intent is handed back
        // as the result data.
        request.send();
        Intent screen = shadowOf(app).getNextStartedActivity();
        // Delivered with the original request code, so IabHelper.handleActivityResult matches the
        // pending flow.
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, screen);
        idle();
    }

    protected static ViewGroup dialog(Activity activity) {
        return activity.findViewById(R.id.ios_like_dialog_main_container);
    }
}
