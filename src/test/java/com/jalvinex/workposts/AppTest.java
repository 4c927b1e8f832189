package com.jalvinex.workposts;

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

public class AppTest extends Screens {

    @Test
    public void startOpensTheLauncherWhoseButtonsOpenEveryScreen() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel(App.CHANNEL_1_ID));
        assertEquals("fonts/cairo_semibold.ttf", shadowOf(Typeface.SERIF).getFontDescription().getFamilyName());
        assertEquals(YourService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        Activity main = open(MainActivity.class, launcher);
        int[] buttons = {R.id.open_add_post, R.id.open_user_posts, R.id.open_pre_order, R.id.open_order,
                R.id.open_review, R.id.open_done, R.id.open_add_driver, R.id.open_order_drivers,
                R.id.open_review_drivers, R.id.open_done_drivers, R.id.open_search_drivers};
        Class<?>[] screens = {UserAddPost.class, UserPosts.class, PreOrderActivity.class, OrderActivity.class,
                ReviewActivity.class, DoneActivity.class, AddDriver.class, OrderDrivers.class,
                ReviewDrivers.class, DoneDrivers.class, SearchDrivers.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(main.findViewById(buttons[i]));
            follow(main, screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void serviceShowsItsOngoingNotification() {
        YourService service = Robolectric.buildService(YourService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("com.jalvinex.workposts", notification.getChannelId());
        assertEquals("خدمة الاشعارات الخاصة بك", shadowOf(notification).getContentTitle());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void autoDeleteBroadcastClearsTheNewPostNotice() {
        store(POSTS, "طلب", PHONE, StaticKeys.PRE_ORDER, "جدة");
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference(POSTS).child("newpostnotifi").setValue("جديد");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("NotifiAutoDelete"));
        idle();
        assertFalse(read(POSTS + "/newpostnotifi").exists());
        assertTrue(read(POSTS).exists());
    }
}
