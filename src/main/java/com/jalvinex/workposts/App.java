/*
 * Runs once per process start. It registers a high-importance notification channel (Android 8+
 * only), replaces the SERIF font through TypefaceUtil, and launches YourService. On Android 8+ the
 * service starts as a foreground service, and on older versions as a plain started service.
 */
package com.jalvinex.workposts;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class App extends Application {
    Context context = this;
    public static final String CHANNEL_1_ID = "channel1";
    public static final String CHANNEL_2_ID = "channel2";



    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannels();
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/cairo_semibold.ttf");
        // From Android 8, a service started with startForegroundService must call startForeground
        // shortly after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, YourService.class));
        } else {
            context.startService(new Intent(context, YourService.class));
        }

    }

    private void createNotificationChannels() {

        /*
            >= android 8
        */


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel1 = new NotificationChannel(
                    CHANNEL_1_ID,
                    "Channel 1",
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel1.setDescription("This is Channel 1");

            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel1);
            }
        }
    }
}
