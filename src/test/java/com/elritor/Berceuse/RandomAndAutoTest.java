/*
 * Robolectric tests of the microphone-driven auto mode and of random play on the main screen. Each
 * test starts the app, then drives it through clicks, ViewPager pages and the fake microphone
 * level in Host.micLevel. It checks results by reading private fields through field(), such as the
 * MSoundPlayback singleton's mMP player, main's mShutUpAuto and the RandomHelper's mShutUpManual.
 * shortSounds runs before every test, so each sound is short enough to end while a test waits.
 */
package com.elritor.Berceuse;

import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.elritor.Berceuse.activities.AMain;
import com.elritor.Berceuse.adapter.AdapterFragmentReusable;
import com.elritor.Berceuse.host.Host;
import com.elritor.Berceuse.nightlights.sound.managers.MSoundPlayback;
import com.elritor.Berceuse.random.RandomHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.List;

import ShutUp.ShutUpAuto;
import util.FileStorage;
import util.PlaySound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RandomAndAutoTest extends AppTest {
    /**
     * Fake microphone levels. With a threshold of 50, the first test expects QUIET to show below
     * 50 on the level bar and LOUD to start a sound.
     */
    private static final int QUIET = 300, LOUD = 20000;

    private AMain main;
    private ShutUpAuto auto;

    /**
     * Reads the shared playback player. The tests expect null before anything has played.
     */
    private MediaPlayer player() throws Exception {
        return field(MSoundPlayback.instance(), "mMP");
    }

    @Before
    public void shortSounds() {
        // Reports every media source as 1000 ms long with no preparation delay, so a started sound
        // finishes on its own during the test's waits.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * The threshold goes on the SeekBar before the toggle is clicked, so auto mode starts with it.
     * The field is read only after the activity exists.
     */
    private void startAuto(int threshold) throws Exception {
        ((SeekBar) main.findViewById(R.id.auto_threshold)).setProgress(threshold);
        auto = field(main, "mShutUpAuto");
        click(main, R.id.toggle_auto);
        assertTrue(auto.IsStarted());
    }

    @Test
    public void aLoudRoomPlaysTheChosenSoundUntilItEndsAndAQuietOneDoesNot() throws Exception {
        main = startApp();
        Host.micLevel = QUIET;
        startAuto(50);
        ProgressBar level = main.findViewById(R.id.auto_level);
        waitFor("the level shows", () -> level.getProgress() > 0);
        // The condition never holds, so this idles for the whole 300 limit, which gives the level
        // bar time to settle.
        Host.idleUntil(() -> false, 300);
        assertTrue("a quiet room is below 50: " + level.getProgress(), level.getProgress() < 50);
        assertFalse(auto.isPlaying());

        Host.micLevel = LOUD;
        waitFor("the sound plays", auto::isPlaying);
        MediaPlayer playing = player();
        Host.idleUntil(() -> false, 300);
        // Checks that it is the same MediaPlayer instance: staying loud while the sound plays must
        // not create a new player.
        assertSame("it is not restarted while it plays", playing, player());

        Host.micLevel = QUIET;
        // Once the room is quiet again, the 1000 ms sound runs out and auto mode does not start
        // another one.
        waitFor("it ends", () -> !auto.isPlaying());
        Host.idleUntil(() -> false, 300);
        assertFalse(auto.isPlaying());
    }

    @Test
    public void theAutoModeAndARowStopEachOther() throws Exception {
        main = startApp();
        Host.micLevel = LOUD;
        startAuto(20);
        waitFor("the auto mode plays", auto::isPlaying);

        // Clicking the first melody row on tab 2 must switch auto mode off, both in its state and
        // on its toggle button.
        row(tab(main, 2).getAdapter(), 0).performClick();
        idle();
        assertFalse(auto.IsStarted());
        assertFalse(((ToggleButton) main.findViewById(R.id.toggle_auto)).isChecked());
        MediaPlayer row = player();
        assertTrue(row.isPlaying());

        click(main, R.id.toggle_auto);
        waitFor("the auto mode plays again", auto::isPlaying);
        // Restarting auto mode builds a new player and stops the one the row was using.
        assertNotSame(row, player());
        assertFalse(row.isPlaying());

        click(main, R.id.button_random);
        assertFalse("random play stops the auto mode too", auto.IsStarted());
        assertTrue(player().isPlaying());
    }

    @Test
    public void randomPlaysAPlayableSongOnEachPath() throws Exception {
        main = startApp();
        ViewPager pager = main.findViewById(R.id.main_pager);
        // RandomHelper is a singleton that startApp has already set up. The null arguments only
        // fetch that existing instance.
        RandomHelper random = RandomHelper.getInstance(null, null, null, null);

        pager.setCurrentItem(2);
        click(main, R.id.button_random);
        assertTrue(random.isRandomPlaying());
        assertTrue("a melody plays", player().isPlaying());
        click(main, R.id.button_random);
        assertFalse(random.isRandomPlaying());

        // Nothing is downloaded on the English page, so everything is drawn from.
        pager.setCurrentItem(0);
        click(main, R.id.button_random);
        assertTrue(random.isRandomPlaying());
        assertTrue(player().isPlaying());
        click(main, R.id.button_random);

        // An empty file named Nap in app storage, followed by a list refresh, gives the custom
        // page one recording for random to pick.
        new File(FileStorage.getInstance(app).GetPath() + "Nap").createNewFile();
        main.onRefreshList();
        click(main, R.id.button_custom);
        click(main, R.id.button_random);
        // Recordings play through the manual player's PlaySound rather than through mMP, so the
        // test watches that player instead.
        PlaySound sound = field(field(random, "mShutUpManual"), "m_PlaySound");
        waitFor("the recording plays", sound::IsPlaying);
        row(field(main, "mCustomAdapter"), 0).performClick();
        idle();
        assertFalse("the row's stop stops random play", random.isRandomPlaying());
        assertFalse(sound.IsPlaying());
    }

    @Test
    public void aPageWithNothingToPlayPlaysNothing() throws Exception {
        main = startApp();
        RandomHelper random = RandomHelper.getInstance(null, null, null, null);
        // The pick runs on a daemon thread with a 2 s join. If it hangs, the test fails the
        // isAlive assert instead of blocking, and the stuck thread does not keep the JVM alive.
        Thread pick = new Thread(() -> random.randomPlayBundleSong(0));
        pick.setDaemon(true);
        pick.start();
        pick.join(2000);
        assertFalse("the pick ends", pick.isAlive());
        assertNull(player());
    }

    @Test
    public void randomMarksTheMelodyRowThatPlaysItsToneAndThatRowStopsIt() throws Exception {
        main = startApp();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(2);
        click(main, R.id.button_random);
        RandomHelper random = RandomHelper.getInstance(null, null, null, null);
        AdapterFragmentReusable melodies = tab(main, 2).getAdapter();
        // playingList flags the row whose tone is playing. indexOf finds the row random marked.
        int marked = ((List<Boolean>) field(melodies, "playingList")).indexOf(true);
        // Keeps the resource random chose, so it can be compared after the row plays it again.
        int tone = field(field(random, "mShutUpManual"), "m_SoundToPlayResource");

        // The first click on the marked row stops random play. The second click starts the row's
        // own playback through main's manual player.
        row(melodies, marked).performClick();
        idle();
        assertFalse("the row's stop stops random play", random.isRandomPlaying());
        assertNull(player());

        row(melodies, marked).performClick();
        idle();
        assertEquals("the row plays the tone random played for it", tone, (int) field(field(main, "mShutUpManual"), "m_SoundToPlayResource"));
    }
}
