/*
 * Drives the post screens as a person would and checks both the screens and the database. The
 * add-post form checks its fields in a fixed order, takes places from the map picker and times
 * from time dialogs, and stores a PRE_ORDER record with its details. The personal list and the
 * four stage lists show their posts newest first and each only once, and a city spinner filters
 * the order list. A row opens its details, and a button switches between list and grid.
 */
package com.jalvinex.workposts;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.jalvinex.workposts.done.DoneActivity;
import com.jalvinex.workposts.order.OrderActivity;
import com.jalvinex.workposts.preorder.PreOrderActivity;
import com.jalvinex.workposts.review.ReviewActivity;
import com.shivtechs.maplocationpicker.LocationPickerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PostsTest extends Screens {

    /** Picks a location in the location picker that the field opens, as a person types it there. */
    private static void pick(UserAddPost screen, int field, String address, String latitude, String longitude) {
        // The field starts the picker for a result, and the request's own intent is used to open
        // the picker as the app asked.
        tap(screen.findViewById(field));
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        LocationPickerActivity picker = open(LocationPickerActivity.class, request.intent);
        // The picker's form is read by position: three EditTexts for address, latitude and
        // longitude, then the confirm view at index 3, so reordering that layout breaks this
        // helper.
        ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(address);
        ((EditText) form.getChildAt(1)).setText(latitude);
        ((EditText) form.getChildAt(2)).setText(longitude);
        tap(form.getChildAt(3));
        // Robolectric does not carry a result between activities by itself, so the picker's code
        // and data are handed to the form through its shadow.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Sets the time in 24-hour form and confirms; the form keeps 12-hour text, so 16:30 is stored
     * as 04:30 PM.
     */
    private static void time(UserAddPost screen, int field, int hour, int minute) {
        tap(screen.findViewById(field));
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void postingARequestStoresItWithItsDetailsAndListsItAsMine() {
        // Posts by other phones with the same title are stored before and after sending, so the
        // checks can show that the new fields landed only on the new record.
        store(POSTS, "مشوار الروضة", "+966500000099", StaticKeys.ORDER, "مكة");
        UserAddPost screen = open(UserAddPost.class);
        type(screen, R.id.add_title, "مشوار الروضة");
        type(screen, R.id.add_content, "من البيت إلى العمل");
        ((Spinner) screen.findViewById(R.id.add_spinner)).setSelection(3);
        ((Spinner) screen.findViewById(R.id.add_days)).setSelection(4);
        // Spinner index 3 turns up below as place الرياض, and days index 4 as "5"; idling lets
        // both selections register before sending.
        idle();
        pick(screen, R.id.home_loc, "الروضة", "21.5", "39.2");
        pick(screen, R.id.work_loc, "الحمراء", "21.6", "39.1");
        // The work field shows the address returned by the picker.
        assertEquals("الحمراء", text(screen, R.id.work_loc));
        time(screen, R.id.khrog_time, 7, 5);
        time(screen, R.id.awda_time, 16, 30);
        type(screen, R.id.home_state, "حي الروضة");
        type(screen, R.id.work_state, "حي الحمراء");
        tap(screen.findViewById(R.id.addadd));

        assertEquals("تم أضافة المنشور بنجاح", toast());
        follow(screen, MainActivity.class);
        store(POSTS, "مشوار الروضة", "+966500000098", StaticKeys.ORDER, "مكة");
        idle();
        Iterator<DataSnapshot> posts = read(POSTS).getChildren().iterator();
        // Push keys sort by creation time, so the children come as the earlier post, the new post,
        // then the later post.
        DataSnapshot before = posts.next(), post = posts.next(), after = posts.next();
        // posts of others with the same title keep their own details
        assertEquals(asList("مكة", null, "مكة", null), asList(value(POSTS + "/" + before.getKey() + "/place"),
                value(POSTS + "/" + before.getKey() + "/days"), value(POSTS + "/" + after.getKey() + "/place"),
                value(POSTS + "/" + after.getKey() + "/days")));
        String at = POSTS + "/" + post.getKey() + "/";
        OneNew stored = post.getValue(OneNew.class);
        // The new post is PRE_ORDER and owned by the signed-in phone, whatever types the other
        // records use.
        assertEquals(asList("مشوار الروضة", PHONE, StaticKeys.PRE_ORDER), asList(stored.getTitle(), stored.getPhotoPath(), stored.getType()));
        // Each location is stored as latitude,longitude text beside its address, so 21.5 and 39.2
        // become 21.5,39.2, and 7:05 becomes 07:05 AM.
        assertEquals(asList(post.getKey(), "الرياض", "5", "07:05 AM", "04:30 PM", "21.5,39.2", "21.6,39.1", "الروضة", "الحمراء", "حي الروضة", "حي الحمراء"),
                asList(value(at + "id"), value(at + "place"), value(at + "days"), value(at + "khrog_time"), value(at + "awda_time"),
                        value(at + "home_loc"), value(at + "work_loc"), value(at + "home_adress"), value(at + "work_adress"),
                        value(at + "home_state"), value(at + "work_state")));
        // UserPosts lists only the signed-in phone's posts, so neither same-titled post of another
        // phone shows.
        assertEquals(asList("مشوار الروضة"), titles(open(UserPosts.class)));
    }

    @Test
    public void postingChecksEachFieldInTurnAndStoresNothingUntilAllAreRight() {
        UserAddPost screen = open(UserAddPost.class);
        View send = screen.findViewById(R.id.addadd);
        // Each send stops at the first missing field, in the order title, content, home place,
        // work place, leaving time, return time, home district and work district, with a toast
        // naming it.
        tap(send);
        assertEquals("ادخل العنوان", toast());
        type(screen, R.id.add_title, "مشوار");
        tap(send);
        assertEquals("ادخل الوصف", toast());
        type(screen, R.id.add_content, "وصف");
        tap(send);
        assertEquals("ادخل موقع بيتك", toast());
        pick(screen, R.id.home_loc, "الروضة", "21.5", "39.2");
        tap(send);
        assertEquals("ادخل موقع عملك", toast());
        pick(screen, R.id.work_loc, "الروضة", "21.6", "39.1");
        tap(send);
        assertEquals("ادخل وقت الخروج", toast());
        time(screen, R.id.khrog_time, 7, 0);
        tap(send);
        assertEquals("ادخل وقت العودة", toast());
        time(screen, R.id.awda_time, 16, 0);
        tap(send);
        assertEquals("ادخل حي المنزل", toast());
        type(screen, R.id.home_state, "حي الروضة");
        tap(send);
        assertEquals("ادخل حي العمل", toast());
        type(screen, R.id.work_state, "حي الحمراء");
        tap(send);
        // The same address الروضة with other coordinates is refused.
        assertEquals("يجب وجود اختلاف بين موقع بيتك و موقع عملك", toast());
        pick(screen, R.id.work_loc, "الحمراء", "21.5", "39.2");
        tap(send);
        // Another address at the same coordinates 21.5,39.2 as home is refused too, so both
        // address and coordinates must differ.
        assertEquals("يجب وجود اختلاف بين موقع بيتك و موقع عملك", toast());
        assertFalse(read(POSTS).exists());
    }

    @Test
    public void myRequestsAreTheSignedInUsersNewestFirst() {
        store(POSTS, "الأول", PHONE, StaticKeys.PRE_ORDER, "جدة");
        // A post by another phone is left out.
        store(POSTS, "لغيري", "+966500000099", StaticKeys.PRE_ORDER, "جدة");
        store(POSTS, "الثاني", PHONE, StaticKeys.ORDER, "مكة");
        store(POSTS, "الثالث", PHONE, StaticKeys.DONE, "مكة");
        UserPosts screen = open(UserPosts.class);
        // The signed-in phone's posts of all types and cities show, newest first.
        assertEquals(asList("الثالث", "الثاني", "الأول"), titles(screen));
        store(POSTS, "الرابع", PHONE, StaticKeys.PRE_ORDER, "جدة");
        idle();
        // A post stored while the screen is open goes to the top.
        assertEquals(asList("الرابع", "الثالث", "الثاني", "الأول"), titles(screen));
    }

    @Test
    public void newRequestsAreThePreOrdersNewestFirst() {
        store(POSTS, "جديد 1", PHONE, StaticKeys.PRE_ORDER, "جدة");
        store(POSTS, "مطلوب", PHONE, StaticKeys.ORDER, "جدة");
        store(POSTS, "جديد 2", PHONE, StaticKeys.PRE_ORDER, "مكة");
        PreOrderActivity screen = open(PreOrderActivity.class);
        // Only PRE_ORDER posts are listed, and the no-data view is hidden once rows exist.
        assertEquals(asList("جديد 2", "جديد 1"), titles(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.noDataCont).getVisibility());
    }

    @Test
    public void orderedRequestsAreAllOrdersOrTheChosenCitysPosts() {
        store(POSTS, "جدة", PHONE, StaticKeys.ORDER, "جدة");
        store(POSTS, "مكة", PHONE, StaticKeys.ORDER, "مكة");
        store(POSTS, "جديد مكة", PHONE, StaticKeys.PRE_ORDER, "مكة");
        OrderActivity screen = open(OrderActivity.class);
        // The first spinner entry lists the ORDER posts of every city, newest first.
        assertEquals(asList("مكة", "جدة"), titles(screen));
        Spinner cities = screen.findViewById(R.id.spinner);
        // Index 2 is مكة, and a chosen city lists its posts of every type, here including its
        // PRE_ORDER post.
        cities.setSelection(2, false);
        idle();
        assertEquals(asList("جديد مكة", "مكة"), titles(screen));
        // the chosen city's list follows its changes, and only its own
        store(POSTS, "مكة 2", PHONE, StaticKeys.ORDER, "مكة");
        store(POSTS, "جدة 2", PHONE, StaticKeys.ORDER, "جدة");
        idle();
        // The مكة list grows from two to three, with the new مكة post on top.
        assertEquals(asList("مكة 2", "جديد مكة", "مكة"), titles(screen));
        cities.setSelection(1, false);
        idle();
        store(POSTS, "مكة 3", PHONE, StaticKeys.ORDER, "مكة");
        idle();
        // With جدة chosen, the new مكة post leaves the two جدة posts unchanged.
        assertEquals(asList("جدة 2", "جدة"), titles(screen));
        cities.setSelection(0, false);
        idle();
        // All five ORDER posts of both cities return, newest first, and the PRE_ORDER post drops
        // out.
        assertEquals(asList("مكة 3", "جدة 2", "مكة 2", "مكة", "جدة"), titles(screen));
    }

    @Test
    public void stageListsShowEachPostOnceNewestFirstAsPostsArrive() {
        List<Class<? extends Activity>> screens = asList(PreOrderActivity.class, OrderActivity.class, ReviewActivity.class, DoneActivity.class);
        List<Integer> types = asList(StaticKeys.PRE_ORDER, StaticKeys.ORDER, StaticKeys.REVIEW, StaticKeys.DONE);
        // For each of the four stages, one post is stored before the screen opens and one after;
        // both must appear once, the later on top.
        for (int i = 0; i < screens.size(); i++) {
            store(POSTS, "أول " + i, PHONE, types.get(i), "جدة");
            Activity screen = open(screens.get(i));
            store(POSTS, "ثان " + i, PHONE, types.get(i), "جدة");
            idle();
            assertEquals(asList("ثان " + i, "أول " + i), titles(screen));
        }
    }

    @Test
    public void newsByTypeAreThatTypesPostsOnce() {
        store(POSTS, "مطلوب", PHONE, StaticKeys.ORDER, "جدة");
        store(POSTS, "جديد", PHONE, StaticKeys.PRE_ORDER, "جدة");
        // The first call starts loading; after idling, a second call's list must hold the one
        // ORDER post exactly once.
        ConnectToFireBase.getInstance().getNewsByType(StaticKeys.ORDER);
        idle();
        List<OneNew> news = ConnectToFireBase.getInstance().getNewsByType(StaticKeys.ORDER);
        idle();
        assertEquals(1, news.size());
        assertEquals("مطلوب", news.get(0).getTitle());
    }

    @Test
    public void reviewListShowsNoDataUntilReviewPostsArriveAndItsButtonAddsAPost() {
        ReviewActivity screen = open(ReviewActivity.class);
        // The no-data view shows before any REVIEW post exists and hides after two arrive, with
        // the DONE post skipped.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noDataCont).getVisibility());
        store(POSTS, "مراجعة 1", PHONE, StaticKeys.REVIEW, "جدة");
        store(POSTS, "مدفوع", PHONE, StaticKeys.DONE, "جدة");
        store(POSTS, "مراجعة 2", PHONE, StaticKeys.REVIEW, "جدة");
        idle();
        assertEquals(View.GONE, screen.findViewById(R.id.noDataCont).getVisibility());
        assertEquals(asList("مراجعة 2", "مراجعة 1"), titles(screen));
        tap(screen.findViewById(R.id.addpost));
        follow(screen, UserAddPost.class);
    }

    @Test
    public void paidListShowsDonePostsAndItsButtonAddsADriver() {
        store(POSTS, "مدفوع 1", PHONE, StaticKeys.DONE, "جدة");
        store(POSTS, "مراجعة", PHONE, StaticKeys.REVIEW, "جدة");
        store(POSTS, "مدفوع 2", PHONE, StaticKeys.DONE, "جدة");
        DoneActivity screen = open(DoneActivity.class);
        // Only DONE posts show, newest first; on this screen addpost opens AddDriver rather than
        // the post form.
        assertEquals(asList("مدفوع 2", "مدفوع 1"), titles(screen));
        tap(screen.findViewById(R.id.addpost));
        follow(screen, AddDriver.class);
    }

    @Test
    public void tappingARequestShowsItsDetails() {
        store(POSTS, "الأقدم", PHONE, StaticKeys.PRE_ORDER, "جدة");
        store(POSTS, "الأحدث", "+966500000002", StaticKeys.PRE_ORDER, "جدة");
        PreOrderActivity list = open(PreOrderActivity.class);
        // The first row is the newer post, so its phone +966500000002 appears in the details.
        tap(rows(list).get(0));
        Activity details = follow(list, ShowOneArt.class);
        assertEquals("طلب مشاوير شهرية جديدة", details.getTitle().toString());
        // store starts at 1_600_000_000_000 and adds 60_000 per record, so the second record's
        // time is 1_600_000_120_000, shown in the default time zone as yyyy-MM-dd hh:mm:ss a.
        String date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US).format(new Date(1_600_000_120_000L));
        assertEquals(asList("+966500000002", date, "الأحدث", "وصف الأحدث"), asList(text(details, R.id.showPhone),
                text(details, R.id.showDate), text(details, R.id.showTitle), text(details, R.id.showContent)));
    }

    @Test
    public void convertSwitchesBetweenListAndGrid() {
        store(POSTS, "جديد", PHONE, StaticKeys.PRE_ORDER, "جدة");
        PreOrderActivity screen = open(PreOrderActivity.class);
        ImageButton convert = screen.findViewById(R.id.convert);
        RecyclerView list = screen.findViewById(R.id.myRecycler);
        // The first tap switches to a grid, shows the list icon and lets row titles wrap their
        // text; the second tap restores the linear list, the grid icon and full-width titles.
        tap(convert);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.ic_list, shadowOf(convert.getDrawable()).getCreatedFromResId());
        // rows lays the list out again, so the row is read with its current layout.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, rows(screen).get(0).findViewById(R.id.rowTitle).getLayoutParams().width);
        tap(convert);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.ic_grid, shadowOf(convert.getDrawable()).getCreatedFromResId());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, rows(screen).get(0).findViewById(R.id.rowTitle).getLayoutParams().width);
    }
}
