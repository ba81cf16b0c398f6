/*
 * Tests of app startup through the splash screen. The bundled data must be parsed, store ownership
 * and prices synced, and the lights saved, before AMain opens. The other two tests cover the
 * store-unavailable dialog, shown either when there is no network or when the store service binds
 * to a null binder. Both share one helper that checks the dialog holds the splash until it is
 * dismissed.
 */
package com.elritor.Berceuse;

import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.elritor.Berceuse.activities.AMain;
import com.elritor.Berceuse.activities.ASplashscreen;
import com.elritor.Berceuse.host.Host;
import com.elritor.Berceuse.nightlights.helpers.HStorage;
import com.elritor.Berceuse.nightlights.jsondata.entities.ELight;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HBackgrounds;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HLights;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HSounds;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void splashParsesDataSyncsTheStoreAndOpensTheMainScreen() throws Exception {
        AMain main = startApp();

        assertNotNull(main);
        // The expected counts, ids, ownership and prices come from the test data the app loads.
        // The price strings must match exactly, including the leading space and euro sign.
        assertEquals(2, HBackgrounds.instance().getValues().getBackgrounds().size());
        assertNotNull(HSounds.instance().getSoundById(300));
        ELight free = HLights.instance().getLightByPosition(0);
        ELight sold = HLights.instance().getLightByPosition(1);
        assertTrue(free.owned);
        assertFalse(sold.owned);
        assertEquals(" €1.99", sold.priceWithSymbol);
        assertEquals(" €4.99", HLights.instance().getValues().getPackPriceWithSymbol());
        assertTrue("the lights are persisted", HStorage.fileExists(app, HStorage.FILE_JSON_LIGHTS));
    }

    @Test
    public void withoutNetworkTheStoreUnavailableDialogLeadsOnToTheMainScreen() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the splash find no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertStoreDialogThenMain();
    }

    @Test
    public void aStoreThatFailsSetupShowsTheDialogToo() throws Exception {
        // Binding to the store component hands back a null binder. The billing interface's
        // asInterface turns that into null, so store setup fails.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "none"), null);
        assertStoreDialogThenMain();
    }

    /**
     * Builds the splash directly and waits for its dialog. While the dialog shows, no activity may
     * have started. Dismissing it must finish the splash and open AMain.
     */
    private void assertStoreDialogThenMain() throws Exception {
        ASplashscreen splash = Robolectric.buildActivity(ASplashscreen.class).setup().get();
        waitFor("the dialog shows", () -> dialog(splash).isShown());
        assertEquals(app.getString(R.string.inapp_store_unavailable_header),
                ((TextView) splash.findViewById(R.id.ios_like_dialog_header)).getText().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // The second child of the buttons container is taken as the OK button.
        TextView ok = (TextView) ((android.view.ViewGroup) splash.findViewById(R.id.ios_like_dialog_btns_container)).getChildAt(1);
        ok.performClick();
        waitFor("the splash moves on", splash::isFinishing);
        assertTrue(Host.followNext(splash) instanceof AMain);
    }
}
