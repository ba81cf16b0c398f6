/*
 * Drives the night lights screen with raw touch events. Horizontal swipes move between three
 * lights, a tap cycles a light's colour and a vertical drag sets its brightness, and each of these
 * is kept. It also covers buying a locked light through the dialog, redeeming a gifted light by
 * rating the app, and the animal's mouth following the lullaby playing through the visualizer.
 * open starts the app, opens the screen and keeps its pager helper, which most tests read for the
 * current light. touch feeds events to the light container and then runs the main looper past the
 * swipe animations.
 */
package com.elritor.Berceuse;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.media.audiofx.Visualizer;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elritor.Berceuse.activities.AMain;
import com.elritor.Berceuse.host.Host;
import com.elritor.Berceuse.nightlights.activities.ANightlights;
import com.elritor.Berceuse.nightlights.helpers.HLightColors;
import com.elritor.Berceuse.nightlights.helpers.HLightsPager;
import com.elritor.Berceuse.nightlights.ioslikedialog.IosLikeDialog;
import com.elritor.Berceuse.nightlights.jsondata.entities.ELight;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HLights;
import com.elritor.Berceuse.nightlights.sound.managers.MSoundPlayback;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

import util.UPersistent;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NightlightsTest extends AppTest {
    /**
     * Set by open, or directly by the tests that open the screen on their own after setting up a
     * gift or a lullaby.
     */
    private ANightlights screen;
    private HLightsPager pager;

    private void open() throws Exception {
        AMain main = startApp();
        click(main, R.id.button_nightlights);
        screen = (ANightlights) Host.followNext(main);
        pager = field(screen, "mPagerHelper");
        idle();
    }

    /**
     * Coordinates come as x,y pairs: the first is DOWN, the last UP and any between are MOVE, with
     * event times 20 ms apart. Two pairs at the same point make a tap.
     */
    private void touch(float... xy) {
        View container = screen.findViewById(R.id.light_layout_container);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, xy[i], xy[i + 1], 0);
            container.dispatchTouchEvent(event);
            event.recycle();
        }
        // The swipe's two animations take 400 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void swipe(float fromX, float toX) {
        // Four points at y 200: start, midpoint, end, then the end again as the UP. A toX left of
        // fromX moves to the next light.
        touch(fromX, 200, (fromX + toX) / 2, 200, toX, 200, toX, 200);
    }

    private static String read(File file) {
        try {
            // Decodes the bytes with the platform's default charset.
            return new String(Files.readAllBytes(file.toPath()));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private View priceContainer() {
        return screen.findViewById(R.id.page_item_light_price_container);
    }

    private TextView dialogButton(int text) {
        ViewGroup buttons = screen.findViewById(R.id.ios_like_dialog_btns_container);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Dialog buttons carry their text resource id as a tag, which is how the wanted button
            // is found.
            if (Integer.valueOf(text).equals(buttons.getChildAt(i).getTag())) {
                return (TextView) buttons.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + screen.getString(text));
    }

    private String subheader() {
        return ((TextView) screen.findViewById(R.id.ios_like_dialog_subheader)).getText().toString();
    }

    @Test
    public void swipesStayWithinTheLightsAndTheLastLightIsKept() throws Exception {
        open();
        // A rightward swipe on the first light leaves the index at 0.
        swipe(50, 300);
        assertEquals("no light before the first", 0, pager.getCurrentLightIndex());
        swipe(300, 20);
        swipe(300, 20);
        assertEquals(2, pager.getCurrentLightIndex());
        swipe(300, 20);
        assertEquals("no light after the last", 2, pager.getCurrentLightIndex());
        swipe(20, 300);
        assertEquals(1, pager.getCurrentLightIndex());

        // Pausing saves the current light, so a fresh activity starts on light 1.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        ANightlights again = org.robolectric.Robolectric.buildActivity(ANightlights.class).setup().get();
        assertEquals("the last light shows again", 1, ((HLightsPager) field(again, "mPagerHelper")).getCurrentLightIndex());
    }

    @Test
    public void aTapChangesTheColourAndADragTheBrightness() throws Exception {
        open();
        ELight owl = HLights.instance().getLightByPosition(0);
        int before = owl.curColorScale;

        // A tap at one point moves the colour to HLightColors.getNext of the old one; setting
        // magenta first checks the wrap.
        touch(160, 200, 160, 200);
        assertEquals(HLightColors.getNext(before), owl.curColorScale);
        owl.curColorScale = Color.MAGENTA;
        touch(160, 200, 160, 200);
        assertEquals("the last colour goes back to white", Color.WHITE, owl.curColorScale);
        touch(160, 200, 160, 200);
        // The lights are saved as JSON to the lum file in the app's storage, and the wait polls
        // until it holds the current colour.
        File saved = new File(util.UFile.getStorage(app), "lum");
        waitFor("the colour is kept", () -> read(saved).contains("\"curColorScale\":" + owl.curColorScale));

        View overlay = screen.findViewById(R.id.page_item_light_black_overlay);
        // The overlay's tag holds the level the drag set: an upward drag of 60 px gives 0.6, and a
        // downward drag of 300 px after it gives 0.55. From the screen's first state the same
        // downward drag gives 0.45, so the result depends on the level it starts from.
        touch(160, 300, 160, 270, 160, 240, 160, 240);
        assertEquals(0.6f, (Float) overlay.getTag(), 0.001f);
        touch(160, 100, 160, 400, 160, 400);
        assertEquals(0.55f, (Float) overlay.getTag(), 0.001f);
    }

    @Test
    public void theBrightnessIsKeptAcrossLightsAndVisits() throws Exception {
        open();
        View overlay = screen.findViewById(R.id.page_item_light_black_overlay);
        touch(160, 100, 160, 400, 160, 400);
        assertEquals(0.45f, (Float) overlay.getTag(), 0.001f);
        // Swiping to the next light and back keeps the 0.45 level.
        swipe(300, 20);
        swipe(20, 300);
        assertEquals("back on the light", 0.45f, (Float) overlay.getTag(), 0.001f);

        swipe(300, 20);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        // The fresh screen opens on the second light and still shows the same level, with an
        // overlay colour whose alpha is above zero.
        ANightlights again = org.robolectric.Robolectric.buildActivity(ANightlights.class).setup().get();
        View shown = again.findViewById(R.id.page_item_light_black_overlay);
        assertEquals(0.45f, (Float) shown.getTag(), 0.001f);
        ColorDrawable dim = (ColorDrawable) shown.getBackground();
        assertTrue("the second light shows dimmed", dim != null && Color.alpha(dim.getColor()) > 0);
    }

    @Test
    public void aLockedLightOffersBuyRestorePackAndCancel() throws Exception {
        open();
        // The second light is locked, so its price shows once the store has answered.
        swipe(300, 20);
        waitFor("the price shows", () -> priceContainer().isShown());
        assertEquals(" €1.99", ((TextView) screen.findViewById(R.id.page_item_light_price_value)).getText().toString());

        priceContainer().performClick();
        assertTrue(dialog(screen).isShown());
        // With the default store the purchase is refused, and the failure text replaces the
        // dialog's subheader.
        dialogButton(R.string.tab_container_buy_dialog_btn_buy).performClick();
        waitFor("the store answers", () -> dialog(screen).isShown());
        assertEquals(screen.getString(R.string.inapp_store_purchase_failed), subheader());
        dialogButton(R.string.reusable_ios_dialog_btn_ok).performClick();

        priceContainer().performClick();
        // The pack purchase is refused the same way.
        dialogButton(R.string.tab_container_buy_dialog_btn_pack).performClick();
        waitFor("the pack is refused", () -> dialog(screen).isShown());
        assertEquals(screen.getString(R.string.inapp_store_purchase_failed), subheader());
        dialogButton(R.string.reusable_ios_dialog_btn_ok).performClick();

        priceContainer().performClick();
        // Restore shows a checking overlay until it ends, and with nothing bought the light stays
        // unowned.
        dialogButton(R.string.tab_container_buy_dialog_btn_restore).performClick();
        View checking = screen.findViewById(R.id.check_purchases_overlay_main_container);
        waitFor("nothing to restore", () -> !checking.isShown());
        assertFalse(HLights.instance().getLightByPosition(1).owned);

        priceContainer().performClick();
        dialogButton(R.string.tab_container_buy_dialog_btn_cancel).performClick();
        assertFalse(dialog(screen).isShown());

        // A dialog built directly on the window's decor view, with retry and cancel buttons, so
        // dialogButton can find the retry button by its tag.
        new IosLikeDialog().with(screen.getWindow().getDecorView()).reset().btnRetry().btnCancel();
        assertEquals("a retry is told from a cancel", "Retry", dialogButton(IosLikeDialog.BTN_RETRY).getText().toString());
    }

    @Test
    public void aGiftLightIsRedeemedByRatingTheApp() throws Exception {
        File promotions = File.createTempFile("promotions", ".json");
        // The promotion names the fox light's SKU and spans today, so the third light becomes the
        // daily gift.
        Files.write(promotions.toPath(), ("[{\"inapps\": [\"com.elritor.berceuse.nightlight_fox\"], \"start_date\": \""
                + LocalDate.now().minusDays(1) + "\", \"end_date\": \"" + LocalDate.now().plusDays(2) + "\"}]").getBytes());
        Host.server.setPromotions(promotions);
        AMain main = startApp();
        ELight fox = HLights.instance().getLightByPosition(2);
        waitFor("the light gift arrives", () -> HLights.instance().isDailyGift(fox));
        click(main, R.id.button_nightlights);
        screen = (ANightlights) Host.followNext(main);
        swipe(300, 20);
        swipe(300, 20);
        // The gift shows the price container but no price value.
        waitFor("the gift shows", () -> priceContainer().isShown());
        assertFalse(screen.findViewById(R.id.page_item_light_price_value).isShown());

        priceContainer().performClick();
        dialogButton(R.string.gift_dialog_btn_rate).performClick();
        // The store page is started from the application context, not from the screen.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.elritor.Berceuse", store.getDataString());

        // Pausing and resuming, as when coming back from the store, redeems the gift. After that
        // the stored id of the light waiting for a review is no longer the fox's.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        assertTrue(HLights.instance().haveRedeemedGift(fox));
        assertEquals(screen.getString(R.string.gift_enjoy_message), subheader());
        assertNotEquals(fox.id, UPersistent.getInt(app, HLightsPager.SHARE_PREF_REVIEW_APP_TO_REDEEM_GIFT_LIGHT, -1));
    }

    @Test
    public void theMouthFollowsTheLoudnessOfTheLullabyPlaying() throws Exception {
        // Every media source reports a 60 s duration, so the lullaby keeps playing through the
        // test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The file for row 2 of the first tab exists, so a tap plays it without downloading.
        new File(app.getFilesDir(), "lullaby_en_00_01.mp3").createNewFile();
        AMain main = startApp();
        row(tab(main, 0).getAdapter(), 2).performClick();
        click(main, R.id.button_nightlights);
        screen = (ANightlights) Host.followNext(main);
        Visualizer visualizer = field(field(MSoundPlayback.instance(), "mDecibelDetector"), "mVisualizer");

        // The source fills every FFT byte with 100, which the mouth reads as a loud part.
        shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                Arrays.fill(fft, (byte) 100);
                return Visualizer.SUCCESS;
            }
        });
        shadowOf(visualizer).triggerDataCapture();
        // Idles 100 ms so the captured data reaches the mouth image.
        Host.idleUntil(() -> false, 100);
        ImageView mouth = screen.findViewById(R.id.page_item_light_animal_mouth);
        assertEquals("a loud part opens the mouth one step", R.drawable.light_owl_mouth01,
                shadowOf(mouth.getDrawable()).getCreatedFromResId());

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        // After the pause and resume, a 2100 ms idle lets the detector set up a new visualizer,
        // which is why a different object is expected.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNotSame("back on the screen, the lullaby is listened to again", visualizer,
                field(field(MSoundPlayback.instance(), "mDecibelDetector"), "mVisualizer"));
    }
}
