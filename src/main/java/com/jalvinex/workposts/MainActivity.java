/*
 * Shows the start screen and makes each of its buttons open one screen of the app. onCreate pairs
 * button ids with activity classes by position and gives every button a listener that starts the
 * matching activity with a plain Intent that has no extras.
 */
package com.jalvinex.workposts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvinex.workposts.done.DoneActivity;
import com.jalvinex.workposts.donedrivers.DoneDrivers;
import com.jalvinex.workposts.order.OrderActivity;
import com.jalvinex.workposts.orderdrivers.OrderDrivers;
import com.jalvinex.workposts.preorder.PreOrderActivity;
import com.jalvinex.workposts.review.ReviewActivity;
import com.jalvinex.workposts.reviewdrivers.ReviewDrivers;
import com.jalvinex.workposts.searchdrivers.SearchDrivers;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The two arrays are matched by index, so they must keep the same length and order. For
        // example, buttons[2], open_pre_order, opens screens[2], PreOrderActivity.
        int[] buttons = {R.id.open_add_post, R.id.open_user_posts, R.id.open_pre_order, R.id.open_order,
                R.id.open_review, R.id.open_done, R.id.open_add_driver, R.id.open_order_drivers,
                R.id.open_review_drivers, R.id.open_done_drivers, R.id.open_search_drivers};
        Class<?>[] screens = {UserAddPost.class, UserPosts.class, PreOrderActivity.class, OrderActivity.class,
                ReviewActivity.class, DoneActivity.class, AddDriver.class, OrderDrivers.class,
                ReviewDrivers.class, DoneDrivers.class, SearchDrivers.class};
        for (int i = 0; i < buttons.length; i++) {
            // Copied to a final local so each listener keeps its own class rather than the loop
            // counter.
            final Class<?> screen = screens[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MainActivity.this, screen));
                }
            });
        }
    }
}
