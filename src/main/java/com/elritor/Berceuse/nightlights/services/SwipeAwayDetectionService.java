/*
 * When the app's task is removed, for example swiped out of the recent apps list, this service
 * cancels the notification with ABaseNotification.NOTIFICATION_ID and stops itself. It offers no
 * binding.
 */
package com.elritor.Berceuse.nightlights.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elritor.Berceuse.nightlights.activities.ABaseNotification;

public class SwipeAwayDetectionService extends Service {

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        removeNotification();
        stopSelf();
    }

    private void removeNotification() {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(ABaseNotification.NOTIFICATION_ID);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
