/*
 * Tests song gifts promoted by the local server: a gifted row becomes BOOSTER and downloads free,
 * then plays, while an ended, SKU-less or failing promotion leaves no gift anywhere. promotions
 * writes the JSON to a temp file and points Host.server at it before the app starts. A received
 * gift is kept in UPersistent with its dates, SKU, position and kind. The last two tests seed
 * those keys directly, to check that a kept gift lasts through its dates and is dropped after them
 * without help from the server.
 */
package com.elritor.Berceuse;

import com.elritor.Berceuse.activities.AMain;
import com.elritor.Berceuse.fragments.FSongsBase;
import com.elritor.Berceuse.host.Host;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;

import util.UPersistent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GiftsTest extends AppTest {
    /**
     * Index of the French songs tab in the main pager.
     */
    private static final int FRENCH = 3;

    private void promotions(String json) throws Exception {
        File file = File.createTempFile("promotions", ".json");
        Files.write(file.toPath(), json.getBytes());
        Host.server.setPromotions(file);
    }

    private static void waitForTheServer() {
        // A condition that never holds makes this idle the whole second, so the start-up request
        // to the server has time to answer before the absence of a gift is asserted.
        Host.idleUntil(() -> false, 1000);
    }

    private static boolean hasGiftRow(AMain main) throws Exception {
        // All six tabs are scanned, since the absence of a gift has to hold on every tab.
        for (int page = 0; page < 6; page++) {
            if (Arrays.asList(LibraryTest.types(tab(main, page))).contains("BOOSTER")) {
                return true;
            }
        }
        return false;
    }

    private void assertNoGiftAfterTheStart() throws Exception {
        AMain main = startApp();
        waitForTheServer();
        // -1 in BOOSTER_SONG_POSITION means no song is gifted.
        assertEquals(-1, AMain.BOOSTER_SONG_POSITION);
        assertFalse(hasGiftRow(main));
    }

    @Test
    public void aSongGiftMarksItsRowWhichDownloadsFreeAndPlays() throws Exception {
        AMain main = startApp();
        FSongsBase french = tab(main, FRENCH);
        // stubs/promo gives the French song of SKU index 3.
        waitFor("the gift row", () -> "BOOSTER".equals(LibraryTest.typesOf(french)[3]));
        // The position is stored as well, which is what lets the gift come back at a later start
        // without the server.
        assertEquals(3, UPersistent.getInt(app, "sound_gift_position", -1));

        row(french.getAdapter(), 3).findViewById(R.id.item_button).performClick();
        waitFor("the download", () -> "DOWNLOADED".equals(LibraryTest.typesOf(french)[3]));
        assertTrue(new File(app.getFilesDir(), "lullaby_00_02.mp3").exists());
        assertTrue(LibraryTest.player().isPlaying());
    }

    @Test
    public void noPromotionChangesNothing() throws Exception {
        // The only promotion has already ended, so nothing is gifted.
        promotions("[{\"inapps\": [\"song_classic_1\"], \"start_date\": \"2020-01-01\", \"end_date\": \"2020-12-31\"}]");
        assertNoGiftAfterTheStart();
    }

    @Test
    public void aPromotionWithoutItsSkuChangesNothing() throws Exception {
        // A null SKU in the list must be skipped, not matched against a song.
        promotions("[{\"inapps\": [null], \"start_date\": \"2020-01-01\", \"end_date\": \"2099-12-31\"}]");
        assertNoGiftAfterTheStart();
    }

    @Test
    public void aFailingServerChangesNothing() throws Exception {
        // Pointing the server at a file that does not exist makes the promotions request fail.
        Host.server.setPromotions(new File("no such file"));
        assertNoGiftAfterTheStart();
    }

    private void giftKeptFrom(LocalDate start, LocalDate end) {
        // UPersistent setters take the value before the key, the reverse of the getters.
        UPersistent.setString(app, start.toString(), "sound_gift_start_date");
        UPersistent.setString(app, end.toString(), "sound_gift_end_date");
        UPersistent.setString(app, "song_frenchlullaby_2", "sound_gift_sku");
        UPersistent.setInt(app, 3, "sound_gift_position");
        UPersistent.setInt(app, 0, "sound_gift_is_what");
    }

    @Test
    public void aKeptGiftStaysWithinItsDatesWithoutTheServer() throws Exception {
        // Dates on both sides of today keep the stored gift valid even though the server fails.
        giftKeptFrom(LocalDate.now().minusDays(1), LocalDate.now().plusDays(1));
        Host.server.setPromotions(new File("no such file"));
        AMain main = startApp();
        assertEquals(3, AMain.BOOSTER_SONG_POSITION);
        assertEquals("BOOSTER", LibraryTest.types(tab(main, FRENCH))[3]);
    }

    @Test
    public void aGiftOutsideItsDatesIsDroppedAtTheNextStart() throws Exception {
        // Both dates lie in the past, so the start clears the gift, and the stored position is
        // back to -1 as well.
        giftKeptFrom(LocalDate.now().minusDays(10), LocalDate.now().minusDays(2));
        Host.server.setPromotions(new File("no such file"));
        AMain main = startApp();
        waitForTheServer();
        assertEquals(-1, AMain.BOOSTER_SONG_POSITION);
        assertEquals(-1, UPersistent.getInt(app, "sound_gift_position", -1));
        assertFalse(hasGiftRow(main));
    }
}
