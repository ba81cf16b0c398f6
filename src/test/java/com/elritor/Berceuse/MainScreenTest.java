/*
 * Checks the main screen: the pager's six tabs, the custom-list button, the buttons that open
 * other screens, how custom sound names are shown, and how each custom file gets its type. The
 * custom list is rebuilt from the storage folder by onRefreshList, and its names and types sit in
 * AMain's static arrays in matching order.
 */
package com.elritor.Berceuse;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.elritor.Berceuse.activities.AInfo;
import com.elritor.Berceuse.activities.AMain;
import com.elritor.Berceuse.activities.ANewShutUpMenu;
import com.elritor.Berceuse.host.Host;
import com.elritor.Berceuse.nightlights.activities.ANightlights;

import org.junit.Test;

import java.io.File;

import util.FileStorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTest {

    @Test
    public void showsTheSixTabsAndEachControlOpensItsScreen() throws Exception {
        AMain main = startApp();
        ViewPager pager = main.findViewById(R.id.main_pager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("WHITE NOISE", pager.getAdapter().getPageTitle(4));
        assertTrue(main.findViewById(R.id.main_banner).isShown());

        click(main, R.id.button_custom);
        assertTrue(main.findViewById(R.id.main_custom).isShown());
        // mListChoice holds the id of the list button last chosen.
        assertEquals(AMain.mListChoice, R.id.button_custom);

        int[] buttons = {R.id.button_nightlights, R.id.button_info, R.id.button_new};
        Class<?>[] screens = {ANightlights.class, AInfo.class, ANewShutUpMenu.class};
        // Buttons and expected screens pair up by index, and each click is followed to the screen
        // it started.
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            assertEquals(screens[i], Host.followNext(main).getClass());
        }
    }

    @Test
    public void aTimestampNameShowsAsADateAndOtherNamesAsThey() {
        // A fourteen-digit name is shown as a date holding the month/day and hour:minute checked
        // below. A plain name, or one with only thirteen digits, comes back unchanged.
        String shown = AMain.FormatItemDate("20261217203015", app, 0);
        assertNotEquals("20261217203015", shown);
        assertTrue(shown, shown.contains("12/17") && shown.contains("8:30"));
        assertEquals("Nap time", AMain.FormatItemDate("Nap time", app, 0));
        assertEquals("2026121720301", AMain.FormatItemDate("2026121720301", app, 0));
    }

    @Test
    public void recordingsArePlayAndImportsAreImported() throws Exception {
        AMain main = startApp();
        FileStorage storage = FileStorage.getInstance(main);
        new File(storage.GetPath() + "20261217203015").createNewFile();
        new File(storage.GetPath() + "waves.mp3").createNewFile();
        click(main, R.id.button_custom);
        // The files are created after the start, so the list is refreshed explicitly.
        main.onRefreshList();

        // A digits-only name is typed PLAY like a recording, and the .mp3 name is typed IMPORTED.
        assertArrayEquals(new String[]{"20261217203015", "waves.mp3"}, sorted(AMain.m_ContentCustom));
        // The order of the arrays is not fixed, so the import's index is found first and the
        // recording's is the other one.
        int imported = AMain.m_ContentCustom[0].equals("waves.mp3") ? 0 : 1;
        assertEquals("IMPORTED", AMain.m_CustomTypes[imported]);
        assertEquals("PLAY", AMain.m_CustomTypes[1 - imported]);
        ListView list = main.findViewById(R.id.main_custom_list);
        assertEquals(2, list.getAdapter().getCount());
    }

    private static String[] sorted(String[] names) {
        String[] copy = names.clone();
        java.util.Arrays.sort(copy);
        return copy;
    }
}
