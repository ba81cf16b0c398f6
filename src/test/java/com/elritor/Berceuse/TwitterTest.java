/*
 * Tests of the Twitter box on the main screen. Tweets containing #lullaby fill a ViewPager that
 * advances every 5 s of main-looper time and stops once the activity is destroyed. Without a
 * network a refresh row shows, and it fetches again once the network is back. The tweet button
 * sends an ACTION_SEND intent prefilled with the hashtag.
 */
package com.elritor.Berceuse;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elritor.Berceuse.activities.AMain;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TwitterTest extends AppTest {

    private ViewPager tweets(AMain main) {
        return main.findViewById(R.id.custom_tab_twitter_tweets_pager);
    }

    @Test
    public void theBoxShowsTheMatchingTweetsOneAfterTheOther() throws Exception {
        AMain main = startApp();
        ViewPager tweets = tweets(main);
        waitFor("the tweets", () -> tweets.getAdapter().getCount() > 0);
        assertEquals("the tweets holding #lullaby", 4, tweets.getAdapter().getCount());
        assertEquals(0, tweets.getCurrentItem());

        // Five seconds of main-looper time moves the pager from the first tweet to the second.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, tweets.getCurrentItem());

        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        // Ten more seconds after destroy leave the pager on item 1, so the timed advance stops
        // with the activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("the box stops with its screen", 1, tweets.getCurrentItem());
    }

    @Test
    public void withoutNetworkTheRefreshRowShowsAndRetries() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the real network info so it can be restored before the retry.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AMain main = Robolectric.buildActivity(AMain.class).setup().get();
        idle();
        assertTrue(main.findViewById(R.id.custom_tab_twitter_refresh_container).isShown());
        assertEquals(0, tweets(main).getAdapter().getCount());

        shadowOf(cm).setActiveNetworkInfo(network);
        click(main, R.id.custom_tab_twitter_refresh_btn);
        // The row hides as soon as it is clicked, before the four tweets arrive.
        assertFalse(main.findViewById(R.id.custom_tab_twitter_refresh_container).isShown());
        waitFor("the tweets", () -> tweets(main).getAdapter().getCount() == 4);
    }

    @Test
    public void theTweetButtonOpensTheComposerWithThePrefix() throws Exception {
        AMain main = startApp();
        click(main, R.id.custom_tab_twitter_btn);
        Intent composer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, composer.getAction());
        // The prefilled text is exactly the hashtag followed by one space.
        assertEquals("#lullaby ", composer.getStringExtra(Intent.EXTRA_TEXT));
    }
}
