/*
 * Opens the info screen from the main screen and checks where each control leads. Rating opens the
 * store page, help opens AHelp, and mail sends an intent with the app's subject. Sharing starts
 * the sharing app's activity for a result, and the Loader progress dialog stays up while that
 * share is pending. The last test checks that both the new-sound menu and the recorder reach the
 * info screen.
 */
package com.elritor.Berceuse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.elritor.Berceuse.activities.AHelp;
import com.elritor.Berceuse.activities.AInfo;
import com.elritor.Berceuse.activities.AMain;
import com.elritor.Berceuse.activities.ANewShutUp;
import com.elritor.Berceuse.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import util.Loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoTest extends AppTest {

    /**
     * Each call starts the app afresh and returns the info screen it opened.
     */
    private AInfo openInfo() throws Exception {
        AMain main = startApp();
        click(main, R.id.button_info);
        return (AInfo) Host.followNext(main);
    }

    private static boolean loaderShown() throws Exception {
        // Reads Loader's static progress dialog; a null dialog has never been created and so
        // counts as hidden.
        ProgressDialog loader = field(Loader.class, "pd");
        return loader != null && loader.isShowing();
    }

    @Test
    public void rateHelpAndMailStartWhatTheyShould() throws Exception {
        AInfo info = openInfo();

        click(info, R.id.info_rate);
        Intent rate = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate button opens the store page for the app's own package.
        assertEquals("market://details?id=com.elritor.Berceuse", rate.getDataString());

        click(info, R.id.info_help);
        assertTrue(Host.followNext(info) instanceof AHelp);

        click(info, R.id.info_mail);
        Intent mail = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(info.getString(R.string.mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void withoutFacebookTheShareFailsAndTheLoaderHides() throws Exception {
        AInfo info = openInfo();
        // Nothing resolves the share intent here, so the share fails at once, the loader is hidden
        // and nothing is started.
        click(info, R.id.info_fb);
        assertFalse(loaderShown());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void theShareGoesToFacebookAndTheLoaderHidesOnItsAnswer() throws Exception {
        // Registers an activity for a PNG send intent aimed at the sharing app's package, so the
        // share intent the screen builds can resolve.
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "ShareActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/png").setPackage("com.facebook.katana"), facebook);
        AInfo info = openInfo();

        click(info, R.id.info_fb);
        // The loader stays up while the share is outstanding and is hidden only once its result
        // comes back.
        assertTrue(loaderShown());
        ShadowActivity.IntentForResult share = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.facebook.katana", share.intent.getPackage());
        // The result comes back under the request code the screen used, with no data intent.
        shadowOf(info).callOnActivityResult(share.requestCode, Activity.RESULT_OK, null);
        assertFalse(loaderShown());
    }

    @Test
    public void theRecordScreensOpenTheInfoScreen() throws Exception {
        AMain main = startApp();
        click(main, R.id.button_new);
        Activity menu = Host.followNext(main);
        // The menu's info button is checked first, and the same menu is then used to start the
        // recorder.
        click(menu, R.id.new_menu_button_info);
        assertTrue(Host.followNext(menu) instanceof AInfo);

        click(menu, R.id.new_menu_record);
        Activity recorder = Host.followNext(menu);
        assertTrue(recorder instanceof ANewShutUp);
        click(recorder, R.id.new_button_info);
        assertTrue(Host.followNext(recorder) instanceof AInfo);
    }
}
