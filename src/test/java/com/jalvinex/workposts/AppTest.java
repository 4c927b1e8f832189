/*
 * Checks start-up and the background parts of the app: the application creates a notification
 * channel, swaps the serif font and starts the notification service; the launcher's buttons open
 * the main screens in a fixed order; the service shows an ongoing notification; and a broadcast
 * deletes the new-post marker from the database.
 */
package com.jalvinex.workposts;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.google.firebase.database.FirebaseDatabase;
import com.jalvinex.workposts.done.DoneActivity;
import com.jalvinex.workposts.donedrivers.DoneDrivers;
import com.jalvinex.workposts.order.OrderActivity;
import com.jalvinex.workposts.orderdrivers.OrderDrivers;
import com.jalvinex.workposts.preorder.PreOrderActivity;
import com.jalvinex.workposts.review.ReviewActivity;
import com.jalvinex.workposts.reviewdrivers.ReviewDrivers;
import com.jalvinex.workposts.searchdrivers.SearchDrivers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class AppTest extends Screens {

    @Test
    public void startOpensTheLauncherWhoseButtonsOpenEveryScreen() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel(App.CHANNEL_1_ID));
        // Robolectric's typeface shadow reports the asset path, so this shows that Typeface.SERIF
        // was replaced by the Cairo font at start-up.
        assertEquals("fonts/cairo_semibold.ttf", shadowOf(Typeface.SERIF).getFontDescription().getFamilyName());
        // getNextStartedService takes the earliest started service not yet read, so YourService
        // must be the first service the application starts.
        assertEquals(YourService.class.getName(), shadowOf((App) app).getNextStartedService().getComponent().getClassName());

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        Activity main = open(MainActivity.class, launcher);
        // The buttons are found through their common parent, so every child of that container is
        // tapped as a button.
        ViewGroup buttons = (ViewGroup) main.findViewById(R.id.open_add_post).getParent();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            tap(buttons.getChildAt(i));
            // Each tap's started screen is recorded in child order; the list below fixes all
            // eleven screens and their order.
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(asList(UserAddPost.class.getName(), UserPosts.class.getName(), PreOrderActivity.class.getName(),
                OrderActivity.class.getName(), ReviewActivity.class.getName(), DoneActivity.class.getName(),
                AddDriver.class.getName(), OrderDrivers.class.getName(), ReviewDrivers.class.getName(),
                DoneDrivers.class.getName(), SearchDrivers.class.getName()), opened);
    }

    @Test
    public void serviceShowsItsOngoingNotification() {
        YourService service = Robolectric.buildService(YourService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("com.jalvinex.workposts", notification.getChannelId());
        assertEquals("خدمة الاشعارات الخاصة بك", shadowOf(notification).getContentTitle());
        // Tested as one bit in flags, which can hold other bits as well.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void autoDeleteBroadcastClearsTheNewPostNotice() {
        store(POSTS, "طلب", PHONE, StaticKeys.PRE_ORDER, "جدة");
        // The marker is a child of the posts node beside a real post, so the checks can tell that
        // only the child went away.
        FirebaseDatabase.getInstance().getReference(POSTS).child("newpostnotifi").setValue("جديد");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("NotifiAutoDelete"));
        // Robolectric delivers broadcasts through the main looper, so the receiver and its delete
        // have run only after idling.
        idle();
        assertFalse(read(POSTS + "/newpostnotifi").exists());
        assertTrue(read(POSTS).exists());
    }
}
