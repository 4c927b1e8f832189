/*
 * Drives the driver screens as a person would and checks the database behind them. The application
 * form checks its fields one by one, keeps one application per phone and then opens the privacy
 * policy. The order, review, done and search lists show the matching records newest first, with
 * their count, and a row opens its details.
 */
package com.jalvinex.workposts;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.jalvinex.workposts.donedrivers.DoneDrivers;
import com.jalvinex.workposts.orderdrivers.OrderDrivers;
import com.jalvinex.workposts.reviewdrivers.ReviewDrivers;
import com.jalvinex.workposts.searchdrivers.SearchDrivers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DriversTest extends Screens {

    /**
     * Fills the application form, picks the spinner's second city and taps send; setSelection
     * without animation followed by idle lets the selection reach the screen before the tap, and
     * the first test expects that city to be stored as مكة.
     */
    private static AddDriver apply(String name, String car, String nation) {
        AddDriver screen = open(AddDriver.class);
        type(screen, R.id.enter_namee, name);
        type(screen, R.id.enter_car, car);
        type(screen, R.id.enter_nation, nation);
        ((Spinner) screen.findViewById(R.id.enter_place)).setSelection(1, false);
        idle();
        tap(screen.findViewById(R.id.adddriv));
        return screen;
    }

    /**
     * Counts the direct children of a node, one per pushed record; a node that does not exist has
     * none, so it counts as zero.
     */
    private static int count(String node) {
        int count = 0;
        for (DataSnapshot ignored : read(node).getChildren()) {
            count++;
        }
        return count;
    }

    /**
     * Answers the phone prompt that SearchDrivers shows: idles so the dialog exists, types into
     * its first EditText, confirms, and returns the controller's current activity, which after
     * recreate is the new instance.
     */
    private static SearchDrivers search(ActivityController<SearchDrivers> controller, String phone) {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(phone);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return controller.get();
    }

    @Test
    public void applyingAsADriverStoresTheApplicationAndShowsThePrivacyPolicy() {
        // A same-named record with another phone is stored first, so the checks can show that the
        // application writes only its own record.
        store(DRIVERS, "أحمد", "+966500000002", StaticKeys.ORDER_DRIVER, "جدة");
        AddDriver screen = apply("أحمد", "كامري 2020", "سعودي");
        assertEquals("تم ارسال طلب انضمامك بنجاح", toast());
        Activity policy = follow(screen, PrivacyPolicy.class);
        // The first TextView under the content view must hold the privacy_policy string.
        assertEquals(policy.getString(R.string.privacy_policy), find(policy.getWindow().getDecorView().findViewById(android.R.id.content),
                android.widget.TextView.class).getText().toString());
        Iterator<DataSnapshot> drivers = read(DRIVERS).getChildren().iterator();
        // Push keys sort by creation time, so the seeded record comes first and the new
        // application second.
        DataSnapshot other = drivers.next(), driver = drivers.next();
        // a driver of the same name keeps his own details
        assertEquals(asList("جدة", null), asList(value(DRIVERS + "/" + other.getKey() + "/place"), value(DRIVERS + "/" + other.getKey() + "/nation")));
        OneNew stored = driver.getValue(OneNew.class);
        // The application maps the name to title, the car to content and the signed-in phone to
        // photoPath, with ORDER_DRIVER as its type.
        assertEquals(asList("أحمد", "كامري 2020", PHONE, StaticKeys.ORDER_DRIVER),
                asList(stored.getTitle(), stored.getContent(), stored.getPhotoPath(), stored.getType()));
        String at = DRIVERS + "/" + driver.getKey() + "/";
        // Beside the OneNew fields, the record holds its own key as id, the city chosen at spinner
        // index 1 and the nationality.
        assertEquals(asList(driver.getKey(), "مكة", "سعودي"), asList(value(at + "id"), value(at + "place"), value(at + "nation")));
        // a removed application is not sent again by itself
        FirebaseDatabase.getInstance().getReference(DRIVERS).child(driver.getKey()).removeValue();
        idle();
        assertEquals(1, count(DRIVERS));
    }

    @Test
    public void applyingChecksEachFieldAndAPhoneAppliesOnce() {
        // Each empty field is named by its own toast, tried with the other two fields filled.
        apply("", "كامري", "سعودي");
        assertEquals("ادخل اسم السائق", toast());
        apply("أحمد", "", "سعودي");
        assertEquals("ادخل نوع و موديل السيارة", toast());
        apply("أحمد", "كامري", "");
        assertEquals("ادخل جنسيتك", toast());
        assertFalse(read(DRIVERS).exists());
        apply("أحمد", "كامري", "سعودي");
        // A second application from the same signed-in phone, under another name, is refused,
        // leaving one record.
        apply("محمد", "يوكن", "سعودي");
        assertEquals(1, count(DRIVERS));
    }

    @Test
    public void driverApplicationsAreAllOrTheChosenCitysCounted() {
        // Two ORDER_DRIVER records in different cities, plus a DONE_DRIVER and a REVIEW_DRIVER
        // record in جدة.
        store(DRIVERS, "سائق جدة", PHONE, StaticKeys.ORDER_DRIVER, "جدة");
        store(DRIVERS, "سائق مكة", "+966500000002", StaticKeys.ORDER_DRIVER, "مكة");
        store(DRIVERS, "مفعل جدة", "+966500000003", StaticKeys.DONE_DRIVER, "جدة");
        store(DRIVERS, "مراجعة جدة", "+966500000004", StaticKeys.REVIEW_DRIVER, "جدة");
        OrderDrivers screen = open(OrderDrivers.class);
        // The first spinner entry lists the ORDER_DRIVER records of every city, newest first, with
        // txtn showing their count.
        assertEquals(asList("سائق مكة", "سائق جدة"), titles(screen));
        assertEquals("2", text(screen, R.id.txtn));
        Spinner cities = screen.findViewById(R.id.spinner);
        // A chosen city (index 1 جدة, index 2 مكة) lists all of that city's records whatever their
        // type, here three.
        cities.setSelection(1, false);
        idle();
        assertEquals(asList("مراجعة جدة", "مفعل جدة", "سائق جدة"), titles(screen));
        assertEquals("3", text(screen, R.id.txtn));
        cities.setSelection(2, false);
        idle();
        assertEquals(asList("سائق مكة"), titles(screen));
        assertEquals("1", text(screen, R.id.txtn));
        // the chosen city's list follows its changes, and only its own
        store(DRIVERS, "سائق مكة 2", PHONE, StaticKeys.ORDER_DRIVER, "مكة");
        store(DRIVERS, "سائق جدة 2", PHONE, StaticKeys.ORDER_DRIVER, "جدة");
        idle();
        // With مكة chosen, only the new مكة record joins, so the count goes from 1 to 2.
        assertEquals(asList("سائق مكة 2", "سائق مكة"), titles(screen));
        assertEquals("2", text(screen, R.id.txtn));
        cities.setSelection(1, false);
        idle();
        store(DRIVERS, "سائق مكة 3", PHONE, StaticKeys.ORDER_DRIVER, "مكة");
        idle();
        // جدة now has four records, counting سائق جدة 2, so the new مكة record did not reach this
        // list.
        assertEquals("4", text(screen, R.id.txtn));
        cities.setSelection(0, false);
        idle();
        // Back on the first entry, the five ORDER_DRIVER records of both cities are listed newest
        // first.
        assertEquals(asList("سائق مكة 3", "سائق جدة 2", "سائق مكة 2", "سائق مكة", "سائق جدة"), titles(screen));
        assertEquals("5", text(screen, R.id.txtn));
    }

    @Test
    public void stageListsCountEachDriverOnceNewestFirstAsDriversArrive() {
        List<Class<? extends Activity>> screens = asList(ReviewDrivers.class, DoneDrivers.class);
        List<Integer> types = asList(StaticKeys.REVIEW_DRIVER, StaticKeys.DONE_DRIVER);
        // One record is stored before the screen opens and one after; each must appear exactly
        // once, the later on top, so the count is 2.
        for (int i = 0; i < screens.size(); i++) {
            store(DRIVERS, "أول " + i, PHONE, types.get(i), "جدة");
            Activity screen = open(screens.get(i));
            store(DRIVERS, "ثان " + i, PHONE, types.get(i), "جدة");
            idle();
            assertEquals(asList("ثان " + i, "أول " + i), titles(screen));
            assertEquals("2", text(screen, R.id.txtn));
        }
    }

    @Test
    public void tappingADriverShowsItsDetails() {
        store(DRIVERS, "سائق جدة", "+966500000002", StaticKeys.ORDER_DRIVER, "جدة");
        OrderDrivers list = open(OrderDrivers.class);
        tap(rows(list).get(0));
        Activity details = follow(list, ShowOneDriv.class);
        // Opened from the order list, the details screen carries the title طلبات السائقين.
        assertEquals("طلبات السائقين", details.getTitle().toString());
        assertEquals(asList("+966500000002", "سائق جدة", "وصف سائق جدة"),
                asList(text(details, R.id.showPhone), text(details, R.id.showTitle), text(details, R.id.showContent)));
    }

    @Test
    public void driversUnderReviewAreCounted() {
        store(DRIVERS, "مراجعة 1", PHONE, StaticKeys.REVIEW_DRIVER, "جدة");
        store(DRIVERS, "طلب", PHONE, StaticKeys.ORDER_DRIVER, "جدة");
        store(DRIVERS, "مراجعة 2", PHONE, StaticKeys.REVIEW_DRIVER, "مكة");
        ReviewDrivers screen = open(ReviewDrivers.class);
        // Only REVIEW_DRIVER records are listed, from both cities, newest first; the done list
        // below works the same way for DONE_DRIVER.
        assertEquals(asList("مراجعة 2", "مراجعة 1"), titles(screen));
        assertEquals("2", text(screen, R.id.txtn));
    }

    @Test
    public void activatedDriversAreCounted() {
        store(DRIVERS, "مفعل 1", PHONE, StaticKeys.DONE_DRIVER, "جدة");
        store(DRIVERS, "مراجعة", PHONE, StaticKeys.REVIEW_DRIVER, "جدة");
        store(DRIVERS, "مفعل 2", PHONE, StaticKeys.DONE_DRIVER, "مكة");
        DoneDrivers screen = open(DoneDrivers.class);
        assertEquals(asList("مفعل 2", "مفعل 1"), titles(screen));
        assertEquals("2", text(screen, R.id.txtn));
    }

    @Test
    public void searchListsThePhonesDriversTitledByTheirType() {
        store(DRIVERS, "طلب", PHONE, StaticKeys.ORDER_DRIVER, "جدة");
        store(DRIVERS, "غيره", "+966500000002", StaticKeys.ORDER_DRIVER, "جدة");
        store(DRIVERS, "مراجعة", PHONE, StaticKeys.REVIEW_DRIVER, "جدة");
        store(DRIVERS, "مفعل", PHONE, StaticKeys.DONE_DRIVER, "جدة");
        // The controller is kept so that the same screen can be recreated for a second search.
        ActivityController<SearchDrivers> controller = Robolectric.buildActivity(SearchDrivers.class).setup();
        SearchDrivers screen = search(controller, "+966500000002");
        // Only records whose photoPath holds the searched phone are listed.
        assertEquals(asList("غيره"), titles(screen));
        // another search, on the screen made again, lists only its own phone's drivers as they change
        screen = search(controller.recreate(), PHONE);
        store(DRIVERS, "طلب 2", PHONE, StaticKeys.ORDER_DRIVER, "جدة");
        store(DRIVERS, "غيره 2", "+966500000002", StaticKeys.ORDER_DRIVER, "جدة");
        idle();
        // All four of PHONE's records, of every type, are listed; the new record of the other
        // phone is left out.
        assertEquals(asList("طلب 2", "مفعل", "مراجعة", "طلب"), titles(screen));
        List<String> headers = new ArrayList<>();
        for (View row : rows(screen)) {
            tap(row);
            headers.add(follow(screen, ShowOneDriv.class).getTitle().toString());
        }
        // The details title names each record's type, and for ORDER_DRIVER it reads differently
        // from the title the order list passes.
        assertEquals(asList("طلبات سائقين", "مفعل سائقين", "مراجعة سائقين", "طلبات سائقين"), headers);
    }
}
