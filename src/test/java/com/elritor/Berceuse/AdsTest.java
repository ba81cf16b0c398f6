/*
 * Robolectric tests of ads in the running app. The first checks that the French tab mixes native
 * ad rows into its list without hiding or reordering a song. The second checks that the no-ad
 * button of a secondary screen leads back to the main screen, where the default store refuses
 * payment and ads stay on. The third checks that a paid no-ad purchase removes the banners from
 * both screens.
 */
package com.elritor.Berceuse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elritor.Berceuse.activities.AInfo;
import com.elritor.Berceuse.activities.AMain;
import com.elritor.Berceuse.adapter.AdapterFragmentReusable;
import com.elritor.Berceuse.customview.AdvertNative;
import com.elritor.Berceuse.host.Host;
import com.elritor.Berceuse.iab.constants.CSkus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.UPersistent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTest {

    @Test
    public void listsPlaceAdRowsAndKeepEveryItemReachable() throws Exception {
        AMain main = startApp();
        AdapterFragmentReusable french = tab(main, 3).getAdapter();
        ViewGroup parent = new android.widget.ListView(main);

        // Page 3 is the French tab. Its 11 songs plus ad rows at positions 3 and 8 make 13.
        assertEquals("11 songs and 2 ads", 13, french.getCount());
        List<String> names = new ArrayList<>();
        for (int position = 0; position < french.getCount(); position++) {
            View row = french.getView(position, null, parent);
            if (position == 3 || position == 8) {
                assertTrue(row instanceof AdvertNative);
                // Running the looper lets posted main-thread work fill the title before it is
                // read.
                idle();
                assertEquals("Ad", ((TextView) row.findViewById(R.id.native_title)).getText().toString());
            } else {
                // Song rows and album rows use different text views, so the name is taken from
                // whichever the row has.
                TextView name = row.findViewById(row.findViewById(R.id.item_name) != null ? R.id.item_name : R.id.list_album_text);
                names.add(name.getText().toString());
            }
        }
        // Matching the resource array in both order and count shows that the ad rows dropped or
        // moved no song.
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.bundle_content_french_lullabies)), names);
    }

    private static void clickNoAd(android.app.Activity screen) {
        ViewGroup banner = screen.findViewById(R.id.ad_banner_view);
        // Relies on the no-ad button being the banner's last child.
        banner.getChildAt(banner.getChildCount() - 1).performClick();
        idle();
    }

    @Test
    public void theNoAdButtonOfAnotherScreenLeadsToAnUnpaidPurchaseInTheMainScreen() throws Exception {
        AMain main = startApp();
        click(main, R.id.button_info);
        AInfo info = (AInfo) Host.followNext(main);

        clickNoAd(info);
        // The click only starts AMain, so the test resumes the main screen by hand to let it act.
        assertEquals(AMain.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // The default store does not take payment, so the purchase ends in the failure dialog.
        waitFor("the store answers", () -> dialog(main).isShown());
        assertEquals(app.getString(R.string.inapp_store_purchase_failed),
                ((TextView) main.findViewById(R.id.ios_like_dialog_subheader)).getText().toString());
        assertTrue(com.elritor.Berceuse.helpers.HAds.hasAds());
        assertTrue(main.findViewById(R.id.ad_banner_view).isShown());
    }

    @Test
    public void aPaidNoAdPurchaseTakesTheBannersAway() throws Exception {
        // Must run before startApp, so that the app binds to the paying store.
        useAPayingStore();
        AMain main = startApp();

        clickNoAd(main);
        // The store screen is launched as an intent sender, and waitFor runs the looper until it
        // is requested.
        waitFor("the purchase screen", () -> shadowOf(main).getLastIntentSenderRequest() != null);
        storeScreenAnswers(main);
        assertFalse(com.elritor.Berceuse.helpers.HAds.hasAds());
        assertTrue(UPersistent.getBoolean(app, CSkus.INAPP_NOAD, false));
        // The banner container is emptied, not just hidden.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.main_banner)).getChildCount());

        click(main, R.id.button_info);
        AInfo info = (AInfo) Host.followNext(main);
        // The info screen, opened after the purchase, starts without banners.
        assertEquals(0, ((ViewGroup) info.findViewById(R.id.main_banner)).getChildCount());
    }
}
