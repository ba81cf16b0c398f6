package com.elritor.Berceuse.host;

import android.app.Activity;

import com.elritor.Berceuse.activities.ASplashscreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app from its launcher activity in Robolectric and follows each activity it starts,
 * printing what each screen shows and saving a picture of it under target/screens/.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.setUp();
        Activity screen = Robolectric.buildActivity(ASplashscreen.class).setup().get();
        while (screen != null) {
            final Activity shown = screen;
            Host.idleUntil(() -> shown.isFinishing(), 3000);
            System.out.println("===== SCREEN " + shown.getClass().getSimpleName() + " =====");
            System.out.print(Host.describe(shown));
            Host.screenshot(shown, new File("target/screens/" + shown.getClass().getSimpleName() + ".png"));
            screen = Host.followNext(shown);
        }
    }
}
