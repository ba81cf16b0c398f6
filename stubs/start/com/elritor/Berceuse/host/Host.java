package com.elritor.Berceuse.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does what the phone does for the app under Robolectric: the content provider, the store app,
 * the mounted storage, the microphone and the sound player, the promo and song servers with the settings that point at
 * them, the main looper while background threads work, and starting the next activity.
 */
public final class Host {
    public static StandInServer server;
    public static StoreBillingStandIn store;
    /** The microphone's loudness, as the amplitude of its samples (0 is silence). */
    public static volatile int micLevel = 300;

    private Host() {}

    /** Sets the phone up for a new run of the app, with the given store. */
    public static void setUp(StoreBillingStandIn storeApp) throws Exception {
        if (server == null) {
            server = new StandInServer(new File("stubs/promo/promotions.json"), new File("stubs/songs"));
        }
        server.setPromotions(new File("stubs/promo/promotions.json"));
        System.setProperty("berceuse.promo.url", server.url("/promo"));
        System.setProperty("berceuse.songs.url", server.url("/songs/"));
        Application app = RuntimeEnvironment.getApplication();
        store = storeApp;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "InAppBillingService"), store);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // A real microphone hands samples over at 8000 a second.
                try {
                    Thread.sleep(Math.max(10, size / 8));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (i % 2 == 0 ? micLevel : -micLevel);
                }
                return size;
            }
        });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.elritor.Berceuse.com.squareup.picasso");
    }

    public static void setUp() throws Exception {
        setUp(new StoreBillingStandIn(RuntimeEnvironment.getApplication(), new File("stubs/store/catalog.json")));
    }

    /**
     * Runs the main looper, its clock going on with real time, until done holds or timeoutMs
     * pass; returns whether it holds.
     */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.nanoTime() / 1000000 + timeoutMs;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() / 1000000 > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Builds and shows the activity that from asked to start last, as the phone would. */
    public static Activity followNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The texts the screen shows, one per line. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
