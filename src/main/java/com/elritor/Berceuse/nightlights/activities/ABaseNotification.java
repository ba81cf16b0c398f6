/*
 * Cancels the notification with NOTIFICATION_ID each time the activity resumes. On stop it asks
 * the parent's home-button guess whether to call showNotification, so the only hook for a
 * notification is leaving with the home button.
 */
package com.elritor.Berceuse.nightlights.activities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.elritor.Berceuse.activities.ASplashscreen;

/**
 * The notification is currently not shown; only pending notifications are removed on resume.
 */

public class ABaseNotification extends ABaseHomeButtonClosed{

    public static int NOTIFICATION_ID = 1;

    private NotificationCompat.Builder mBuilder;

    @Override
    protected void onResume(){
        super.onResume();

        removeNotification();
    }

    @Override
    protected void onStop(){
        super.onStop();

        // Read after super.onStop(), which turns a null flag (set by onFinishedResume) into true,
        // so a stop after a finished resume with no back press counts as a home-button exit.
        if(wasProbablyClosedWithHomeBtn()) {
            showNotification();
        }
    }

    @Override
    public void onPostResume(){
        super.onPostResume();
    }

    private PendingIntent getClickPendingIntent(){
        // opening the splashscreen will send back to the main activity
        Intent intent = new Intent(this, ASplashscreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(this, 0, intent, 0);
    }

    private void removeNotification(){
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
        // Cancelling an id that has no posted notification does nothing, so this is harmless on
        // every resume.
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    private void showNotification(){
    }
}
