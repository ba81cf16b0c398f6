/*
 * Checks the song library tabs. Each row's type string (ALBUM, DOWNLOADED, DOWNLOAD, SONGTOBUY)
 * follows the stored purchase flags and the files on disk. Free songs download and then play,
 * while a failed download or an unpaid purchase leaves the row as it was. A paying store turns a
 * bought song into a download and a bought album into its header. types and typesOf read a tab's
 * mBundleTypes array, and player reads MSoundPlayback's media player; GiftsTest uses these helpers
 * too.
 */
package com.elritor.Berceuse;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.elritor.Berceuse.activities.AMain;
import com.elritor.Berceuse.adapter.AdapterFragmentReusable;
import com.elritor.Berceuse.fragments.FSongsBase;
import com.elritor.Berceuse.host.Host;
import com.elritor.Berceuse.nightlights.sound.managers.MSoundPlayback;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import util.UPersistent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends AppTest {
    /**
     * Pager indexes of the English, Japanese and melody tabs.
     */
    private static final int ENGLISH = 0, JAPANESE = 1, MELODY = 2;

    static String[] types(FSongsBase tab) throws Exception {
        return field(tab, "mBundleTypes");
    }

    static MediaPlayer player() throws Exception {
        // Null once playback has been stopped, which the melody test checks.
        return field(MSoundPlayback.instance(), "mMP");
    }

    @Test
    public void rowTypesFollowTheGiftThePurchasesAndTheDownloadedFiles() throws Exception {
        // With the album flag set, row 0, the album header, is ALBUM. Rows 1 and 2 are free: row 1
        // is DOWNLOADED because its file exists and row 2 is DOWNLOAD. Row 3 is DOWNLOAD only
        // because its song flag is stored, and rows 4 to 6 stay SONGTOBUY.
        UPersistent.setBoolean(app, true, "com.elritor.berceuse.lullaby.album.en.00");
        UPersistent.setBoolean(app, true, "com.elritor.berceuse.lullaby.en.02");
        new File(app.getFilesDir(), "lullaby_en_00_00.mp3").createNewFile();
        AMain main = startApp();

        assertArrayEquals(new String[]{"ALBUM", "DOWNLOADED", "DOWNLOAD", "DOWNLOAD", "SONGTOBUY", "SONGTOBUY", "SONGTOBUY"},
                types(tab(main, ENGLISH)));
    }

    @Test
    public void aLibraryRowHasNoRenameOrDelete() throws Exception {
        // Row 1 is a song row, and unlike a custom sound it hides both edit and delete.
        View song = row(tab(startApp(), ENGLISH).getAdapter(), 1);

        assertEquals(View.GONE, song.findViewById(R.id.item_edit).getVisibility());
        assertEquals(View.GONE, song.findViewById(R.id.item_delete).getVisibility());
    }

    static String[] typesOf(FSongsBase tab) {
        // Rethrows reflection failures as an AssertionError, which needs no throws clause, so the
        // call fits inside the lambdas passed to waitFor.
        try {
            return types(tab);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aMelodyPlaysAndStopsFromItsRow() throws Exception {
        AMain main = startApp();
        AdapterFragmentReusable melodies = tab(main, MELODY).getAdapter();

        // Row 1 of the melody tab plays on a tap; a second tap on the same row stops playback and
        // leaves MSoundPlayback with no player.
        row(melodies, 1).performClick();
        idle();
        assertTrue(player().isPlaying());

        row(melodies, 1).performClick();
        idle();
        assertNull(player());
    }

    @Test
    public void aFreeSongDownloadsThenPlays() throws Exception {
        AMain main = startApp();
        FSongsBase english = tab(main, ENGLISH);
        TextView button = row(english.getAdapter(), 1).findViewById(R.id.item_button);

        // The button label changes to the downloading text at once, before the download ends.
        button.performClick();
        assertEquals(app.getString(R.string.item_downloading_button_title), button.getText().toString());
        waitFor("the download", () -> "DOWNLOADED".equals(typesOf(english)[1]));
        assertTrue(new File(app.getFilesDir(), "lullaby_en_00_00.mp3").length() > 0);
        assertTrue(player().isPlaying());
    }

    @Test
    public void aFailedDownloadLeavesTheRowAndSaysSo() throws Exception {
        AMain main = startApp();
        // The system property, set after the start, sends song downloads to a server path with
        // nothing under it.
        System.setProperty("berceuse.songs.url", Host.server.url("/songs/none/"));
        FSongsBase english = tab(main, ENGLISH);

        row(english.getAdapter(), 2).findViewById(R.id.item_button).performClick();
        waitFor("the failure", () -> ShadowToast.showedToast(app.getString(R.string.item_download_failed)));
        // After the failure the row is still DOWNLOAD and no file has been written for it.
        assertEquals("DOWNLOAD", types(english)[2]);
        assertFalse(new File(app.getFilesDir(), "lullaby_en_00_01.mp3").exists());
    }

    @Test
    public void aPurchaseEndsUnpaidWithItsMessage() throws Exception {
        AMain main = startApp();
        FSongsBase english = tab(main, ENGLISH);

        // Without useAPayingStore the store refuses; the failure text shows in the dialog's
        // subheader and the song flag stays unset.
        row(english.getAdapter(), 3).findViewById(R.id.item_button).performClick();
        waitFor("the store's answer", () -> dialog(main).isShown());
        assertEquals(app.getString(R.string.inapp_store_purchase_failed),
                ((TextView) main.findViewById(R.id.ios_like_dialog_subheader)).getText().toString());
        assertEquals("SONGTOBUY", types(english)[3]);
        assertFalse(UPersistent.getBoolean(app, "com.elritor.berceuse.lullaby.en.02", false));
    }

    /** Taps a row's buy button; the store's purchase screen opens and answers. */
    private void buy(AMain main, View button) throws Exception {
        // Keeping the last request from before the tap lets the wait tell a new purchase screen
        // from an earlier one by identity.
        ShadowActivity.IntentSenderRequest before = shadowOf(main).getLastIntentSenderRequest();
        button.performClick();
        waitFor("the purchase screen", () -> shadowOf(main).getLastIntentSenderRequest() != before);
        storeScreenAnswers(main);
    }

    @Test
    public void paidPurchasesTurnASongIntoADownloadAndAnAlbumIntoItsHeader() throws Exception {
        useAPayingStore();
        AMain main = startApp();
        FSongsBase english = tab(main, ENGLISH);

        // With a paying store, buying row 3 makes it DOWNLOAD and stores its flag.
        buy(main, row(english.getAdapter(), 3).findViewById(R.id.item_button));
        assertEquals("DOWNLOAD", types(english)[3]);
        assertTrue(UPersistent.getBoolean(app, "com.elritor.berceuse.lullaby.en.02", false));

        // The album is bought from the header's own album button, not from a song's button.
        buy(main, row(english.getAdapter(), 0).findViewById(R.id.list_album_button));
        assertEquals("ALBUM", types(english)[0]);

        FSongsBase japanese = tab(main, JAPANESE);
        buy(main, row(japanese.getAdapter(), 0).findViewById(R.id.list_album_button));
        assertEquals("ALBUM", types(japanese)[0]);
        assertTrue(UPersistent.getBoolean(app, "com.elritor.berceuse.lullaby.album.jp.00", false));
        // Buying the Japanese album sets only its own flag.
        assertFalse("the French album is not bought", UPersistent.getBoolean(app, "album_frenchlullaby", false));
    }
}
