/*
 * Runs as a started foreground service whose only work is to keep an ongoing notification showing.
 * onCreate promotes it to the foreground at once, building a channel-backed notification on
 * Android 8.0 and later and passing a bare Notification with id 1 on older versions.
 */
package com.jalvinex.workposts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class YourService extends Service {
    public YourService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }



    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            startForeground(1, new Notification());
        }
    }

    private void startMyOwnForeground() {
        String NOTIFICATION_CHANNEL_ID = "com.jalvinex.workposts";
        String channelName = "خدمة الاشعارات الخاصة بك";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 a notification must belong to a channel, so the channel is created
            // before the notification is built, and IMPORTANCE_NONE gives it the lowest
            // importance.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            chan.setLightColor(Color.BLUE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(channelName)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build();
        // This path uses id 2, distinct from the id 1 used on older versions.
        startForeground(2, notification);
    }
}
