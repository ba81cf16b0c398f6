/*
 * Drives custom sounds through the activities: recording from the main screen via the new-sound
 * menu and the recorder, importing a picked file, and renaming and deleting list rows. Each test
 * starts the app into main. It then creates entries either through the screens or by writing files
 * straight into the storage folder, and calls backToMain so the main screen rebuilds and shows its
 * custom list. Assertions read the static AMain.m_ContentCustom and m_CustomTypes arrays, whose
 * entries match by index.
 */
package com.elritor.Berceuse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioTrack;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elritor.Berceuse.activities.AMain;
import com.elritor.Berceuse.activities.ANewShutUp;
import com.elritor.Berceuse.activities.ANewShutUpMenu;
import com.elritor.Berceuse.adapter.AdapterFragmentReusable;
import com.elritor.Berceuse.host.Host;
import com.elritor.Berceuse.nightlights.sound.managers.MSoundPlayback;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import util.FileStorage;
import util.PlaySound;
import util.RecordSound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomSoundsTest extends AppTest {

    /**
     * Set by each test before record or backToMain is used, since both act on it.
     */
    private AMain main;

    private String path() {
        // The tests append names straight to this string, so they rely on it ending with a
        // separator.
        return FileStorage.getInstance(app).GetPath();
    }

    /** Records a sound under name from the main screen, then comes back to it. */
    private void record(String name) throws Exception {
        // The menu and then the recorder are each reached by following the screen the previous one
        // started.
        click(main, R.id.button_new);
        ANewShutUpMenu menu = (ANewShutUpMenu) Host.followNext(main);
        click(menu, R.id.new_menu_record);
        ANewShutUp recorder = (ANewShutUp) Host.followNext(menu);
        ((EditText) recorder.findViewById(R.id.edit_file_name)).setText(name);
        click(recorder, R.id.new_record);
        // The stop tap waits until recording has really begun, and the sleep gives the file
        // content, which the first test checks as a non-zero length.
        waitFor("recording", () -> RecordSound.GetInstance().IsRecording());
        Thread.sleep(300);
        click(recorder, R.id.new_record);
        // Going back before the recorder finishes could list the sound before it is written.
        waitFor("the recorder closes", recorder::isFinishing);
        backToMain();
    }

    private void backToMain() {
        // Pausing and resuming main runs its resume path, and the tap on the custom button then
        // shows the custom list.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        click(main, R.id.button_custom);
    }

    @Test
    public void aRecordingIsSavedListedAndPlayed() throws Exception {
        main = startApp();
        record("Nap");

        // The recording is saved under exactly the typed name, with no extension added.
        assertTrue(new File(path() + "Nap").length() > 0);
        assertEquals(Arrays.asList("Nap"), Arrays.asList(AMain.m_ContentCustom));
        // A tap on the row plays the recording through the PlaySound held by main's manual player,
        // and a second tap on the same row stops it.
        AdapterFragmentReusable list = field(main, "mCustomAdapter");
        row(list, 0).performClick();
        PlaySound sound = field(field(main, "mShutUpManual"), "m_PlaySound");
        waitFor("the recording plays", sound::IsPlaying);

        // A condition that never holds makes this idle the full 300 ms, so playback runs for a
        // while before the stop.
        Host.idleUntil(() -> false, 300);
        // The track is captured before the stop because the check afterwards is that this same
        // object was released.
        AudioTrack track = field(sound, "m_AudioTrack");
        row(list, 0).performClick();
        idle();
        assertFalse(sound.IsPlaying());
        assertEquals("the stop releases the track", AudioTrack.STATE_UNINITIALIZED, track.getState());
    }

    @Test
    public void aSecondTapRightAfterTheFirstStopsTheRecording() throws Exception {
        main = startApp();
        click(main, R.id.button_new);
        ANewShutUpMenu menu = (ANewShutUpMenu) Host.followNext(main);
        click(menu, R.id.new_menu_record);
        ANewShutUp recorder = (ANewShutUp) Host.followNext(menu);
        // Two taps with no wait between them: the second must still stop the recording, even
        // though it may only just have started.
        recorder.findViewById(R.id.new_record).performClick();
        recorder.findViewById(R.id.new_record).performClick();
        waitFor("the recorder closes", recorder::isFinishing);
        assertFalse(RecordSound.GetInstance().IsRecording());
    }

    @Test
    public void onlyTheHiddenFileAndTheLightsFileAreLeftOutOfTheList() throws Exception {
        main = startApp();
        // On a phone the lights file, named lum, shares the folder.
        for (String name : new String[]{"Slumber song", ".nomedia", "lum"}) {
            // The files are empty; only their names matter to the listing.
            new File(path() + name).createNewFile();
        }
        backToMain();
        // Only .nomedia and lum are left out; an empty file with any other name is listed.
        assertEquals(Arrays.asList("Slumber song"), Arrays.asList(AMain.m_ContentCustom));
    }

    @Test
    public void anEmptyNameTakesTheTimeAndATakenNameGetsItAppended() throws Exception {
        main = startApp();
        // An empty name makes the recorder use a fourteen-digit time stamp as the name.
        record("");
        String stamp = AMain.m_ContentCustom[0];
        assertTrue(stamp, stamp.matches("\\d{14}"));

        // Nap is already taken, so recording Nap again appends a time stamp. Sorted, digits come
        // before letters and a prefix before its longer forms, so the list reads stamp, Nap, Nap
        // plus stamp.
        new File(path() + "Nap").createNewFile();
        backToMain();
        record("Nap");
        String[] names = AMain.m_ContentCustom.clone();
        Arrays.sort(names);
        assertEquals(3, names.length);
        assertTrue(names[2], names[2].matches("Nap\\d{14}"));
    }

    @Test
    public void anImportedFileIsCopiedAndPlaysAsImported() throws Exception {
        main = startApp();
        File picked = File.createTempFile("waves", ".mp3");
        // The three bytes make the picked file non-empty.
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        click(main, R.id.button_new);
        ANewShutUpMenu menu = (ANewShutUpMenu) Host.followNext(main);
        click(menu, R.id.new_menu_import);
        // The menu opens a chooser for a result rather than picking directly; the test then hands
        // the picked file's URI back as that result.
        Intent chooser = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(menu).callOnActivityResult(103, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // A successful import finishes the menu.
        assertTrue(menu.isFinishing());
        backToMain();

        // The copy keeps the picked file's name, extension included, and is typed IMPORTED rather
        // than PLAY.
        assertEquals(Arrays.asList(picked.getName()), Arrays.asList(AMain.m_ContentCustom));
        assertEquals("IMPORTED", AMain.m_CustomTypes[0]);
        AdapterFragmentReusable list = field(main, "mCustomAdapter");
        row(list, 0).performClick();
        idle();
        // An imported row plays through the MSoundPlayback player, unlike a recording, which plays
        // through PlaySound.
        assertNotNull(field(MSoundPlayback.instance(), "mMP"));
    }

    @Test
    public void anImportFromAProviderWithoutAPathColumnTakesTheUrisPath() throws Exception {
        main = startApp();
        File picked = File.createTempFile("rain", ".mp3");
        // The provider's query returns a cursor with only a display-name column and no rows, so no
        // path can come from the cursor and the import must use the URI's own path.
        ShadowContentResolver.registerProviderInternal("picker", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                return new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            }
            public String getType(Uri uri) { return "audio/mpeg"; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        click(main, R.id.button_new);
        ANewShutUpMenu menu = (ANewShutUpMenu) Host.followNext(main);
        // The URI's path is the temp file's absolute path, so falling back to it reaches a real
        // file. The chooser is skipped and the result is handed to the menu directly.
        shadowOf(menu).callOnActivityResult(103, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker" + picked.getAbsolutePath())));
        assertTrue(menu.isFinishing());
        backToMain();
        assertEquals(Arrays.asList(picked.getName()), Arrays.asList(AMain.m_ContentCustom));
    }

    @Test
    public void renameAndDeleteChangeTheList() throws Exception {
        main = startApp();
        new File(path() + "Nap").createNewFile();
        backToMain();
        AdapterFragmentReusable list = field(main, "mCustomAdapter");

        row(list, 0).findViewById(R.id.item_edit).performClick();
        // The rename dialog's view is the EditText itself, and its positive button applies the new
        // name.
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Evening");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Evening"), Arrays.asList(AMain.m_ContentCustom));

        // Delete asks for confirmation; once it is confirmed, the file is gone from the disk as
        // well as from the list.
        row(list, 0).findViewById(R.id.item_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, AMain.m_ContentCustom.length);
        assertFalse(new File(path() + "Evening").exists());
    }
}
