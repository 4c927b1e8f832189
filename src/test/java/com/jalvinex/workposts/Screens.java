/*
 * Base class for the Robolectric screen tests. Before each test it signs in through the
 * workposts.phone system property. Its helpers open screens, type, tap, read toasts, texts and
 * list rows, seed records and read paths back. open, tap and read idle the main looper after
 * acting, so listeners and clicks have finished before a test checks; store does not, so tests
 * idle after seeding into an open screen.
 */
package com.jalvinex.workposts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the tests share: a signed-in user, the screens opened as a person opens them, the database read back. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    static final String PHONE = "+966500000001";
    static final String POSTS = "كل المنشورات";
    static final String DRIVERS = "كل السائقيين";
    /**
     * Starts one minute before the first record's time; as an instance field it restarts for each
     * test, because JUnit makes a new instance per test method.
     */
    private long time = 1_600_000_000_000L;

    @Before
    public void signIn() {
        // Every test runs as PHONE, the owner the tests expect on what the app stores.
        System.setProperty("workposts.phone", PHONE);
    }

    static void idle() {
        // Runs all queued main-looper work, which is where database callbacks and posted UI work
        // finish in these tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the activity started last, checking which one it is. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // The shadow hands out each started intent once, so a screen can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows that the list shows, laid out as on a screen. */
    static List<View> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.myRecycler);
        // Measured and laid out at 1080 by 5000 pixels so the RecyclerView binds its rows; only
        // rows that fit that height become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(activity)) {
            titles.add(((TextView) row.findViewById(R.id.rowTitle)).getText().toString());
        }
        return titles;
    }

    /** Stores a record as the app stores one, each newer than the one before. */
    void store(String node, String title, String phone, int type, String place) {
        OneNew record = new OneNew();
        record.setTitle(title);
        record.setContent("وصف " + title);
        record.setPhotoPath(phone);
        record.setType(type);
        // time is raised before use, so the first record gets 1_600_000_060_000 and each later one
        // 60_000 more.
        record.setTime(time += 60_000);
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(node).push();
        ref.setValue(record);
        // place is written after the record because setValue on the parent replaces the whole node
        // and would drop an earlier place child.
        ref.child("place").setValue(place);
    }

    static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand back the snapshot.
        final DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        // The listener must have fired by the time the looper is idle, or null is returned.
        idle();
        return read[0];
    }

    static Object value(String path) {
        // A missing child reads as null, which the tests' null checks rely on.
        return read(path).getValue(Object.class);
    }

    /**
     * Searches depth-first: returns the root itself if it matches, else the first match among its
     * children in order, or null.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
