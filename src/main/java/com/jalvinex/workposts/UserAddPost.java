/*
 * Builds a post from the signed-in user's input and writes it to Firebase Realtime Database under
 * the node named in getReference. onCreate wires the widgets: the spinners and time-picker dialogs
 * store their choices in fields, and the two location buttons launch LocationPickerActivity. The
 * picker results come back through onActivityResult into home_adress/HomeLatLng or
 * work_adress/WorkLatLng, chosen by request code. The submit button reads those fields and reports
 * the first missing or clashing value with a toast. Only when every check passes does it push a
 * OneNew record, then fill the rest of that record's children from a follow-up single-value query.
 * The user's phone number is stored as photoPath, the value UserPosts filters on.
 */
package com.jalvinex.workposts;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.shivtechs.maplocationpicker.LocationPickerActivity;
import com.shivtechs.maplocationpicker.MapUtility;

import java.util.Calendar;

public class UserAddPost extends AppCompatActivity {

    EditText add_title,add_content,home_state,work_state;
    TextView home_loc,work_loc,addadd,khrog_time,awda_time,qweee,eqw;
    private Spinner add_spinner;
    /**
     * regTxt holds the display text of the row last reported by add_spinner's listener, not its
     * index, and is written as the post's place child.
     */
    String regTxt;
    private Spinner add_days;
    /**
     * numtxt stays null until add_days reports a selection, and TextUtils.isEmpty treats that null
     * as a missing days value.
     */
    String numtxt;
    /**
     * The two request codes let onActivityResult tell whether a picker result belongs to the home
     * or the work location.
     */
    final static private int ADDRESS_PICKER_REQUEST = 1;
    String home_adress;
    /**
     * HomeLatLng is a "latitude,longitude" string set in the same step as home_adress, so it is
     * non-null whenever home_adress is; WorkLatLng pairs with work_adress the same way.
     */
    String HomeLatLng;
    private final static int ADDRESS_PICKER_REQUEST2 = 2;
    String work_adress;
    String WorkLatLng;
    /**
     * khrog and awda hold the 12-hour strings built in the time dialogs, and both stay null until
     * a time is set.
     */
    String khrog,awda;
    private FirebaseAuth mAuth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_add_post);


        // The location picker reads the Maps API key from here.
        MapUtility.apiKey = getResources().getString(R.string.your_api_key);

        // getCurrentUser returns null when nobody is signed in, and user is dereferenced at once,
        // so this screen requires a signed-in user; the phone number read here becomes the post's
        // photoPath.
        mAuth = FirebaseAuth.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();
        user.getUid();
        final String phone_num = user.getPhoneNumber();



        add_spinner = findViewById(R.id.add_spinner);
        // These cities are offered for the post's place, and the chosen string itself is stored.
        String[] items = new String[]{"جدة","مكة","الطايف","الرياض","المدينة المنورة","الدمام"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplication(),
                android.R.layout.simple_spinner_dropdown_item, items);
        add_spinner.setAdapter(adapter);

        add_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                regTxt = adapterView.getItemAtPosition(i).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getApplication(), "خطأ", Toast.LENGTH_SHORT).show();
            }
        });

        add_days = findViewById(R.id.add_days);
        String[] num = new String[]{"1","2","3","4","5","6","7"};
        ArrayAdapter<String> daysAdapter = new ArrayAdapter<String>(getApplication(),
                android.R.layout.simple_spinner_dropdown_item, num);
        add_days.setAdapter(daysAdapter);

        add_days.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String num = adapterView.getItemAtPosition(i).toString();
                // The chosen day count is kept as text, from "1" to "7", and written unchanged as
                // the days child.
                numtxt = num;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });

            add_title = findViewById(R.id.add_title);
            add_content = findViewById(R.id.add_content);
            home_loc = findViewById(R.id.home_loc);
            work_loc = findViewById(R.id.work_loc);
            addadd = findViewById(R.id.addadd);
            khrog_time = findViewById(R.id.khrog_time);
            awda_time = findViewById(R.id.awda_time);
            home_state = findViewById(R.id.home_state);
            work_state = findViewById(R.id.work_state);
            qweee = findViewById(R.id.qweee);
            eqw = findViewById(R.id.eqw);

            // initial time shown in the khrog / awda time pickers
            Calendar ca = Calendar.getInstance();
            // mHour and mMinute are captured once here, so both dialogs open at the time the
            // screen was created, not the time of the click.
            int mHour = ca.get(Calendar.HOUR_OF_DAY);
            int mMinute = ca.get(Calendar.MINUTE);

            khrog_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TimePickerDialog mTimePicker;
                    // is24HourFormat only decides how the dialog shows its clock; the stored
                    // string is 12-hour either way.
                    mTimePicker = new TimePickerDialog(UserAddPost.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // For example, selectedHour 0 gives "12:05 AM" and 12 gives "12:05
                            // PM", while 13 gives hour % 12 = 1 and so "01:05 PM". The % 24 leaves
                            // the picker's 0–23 range unchanged.
                            int hour = selectedHour % 24;
                            // always stored in 12-hour format
                            khrog = String.format("%02d:%02d %s", (hour == 12 || hour == 0) ? 12 : hour % 12,
                                    selectedMinute, hour >= 12 ? "PM" : "AM");
                            khrog_time.setText(khrog);
                        }
                    }, mHour, mMinute, DateFormat.is24HourFormat(UserAddPost.this));
                    mTimePicker.show();
                }
            });

            awda_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(UserAddPost.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // This uses the same conversion as khrog, so 17:30 becomes "05:30 PM".
                            int hour = selectedHour % 24;
                            // always stored in 12-hour format
                            awda = String.format("%02d:%02d %s", (hour == 12 || hour == 0) ? 12 : hour % 12,
                                    selectedMinute, hour >= 12 ? "PM" : "AM");
                            awda_time.setText(awda);
                        }
                    }, mHour, mMinute, DateFormat.is24HourFormat(UserAddPost.this));
                    mTimePicker.show();
                }
            });




            //home LAt And Lang;
            home_loc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(UserAddPost.this, LocationPickerActivity.class);
                    // The result returns to onActivityResult with ADDRESS_PICKER_REQUEST, which
                    // fills home_adress and HomeLatLng.
                    startActivityForResult(i, ADDRESS_PICKER_REQUEST);

                }
            });

            //Work LAt And Lang
            work_loc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(UserAddPost.this, LocationPickerActivity.class);
                    // The result returns with ADDRESS_PICKER_REQUEST2, which fills work_adress and
                    // WorkLatLng.
                    startActivityForResult(i, ADDRESS_PICKER_REQUEST2);
                }
            });


        //Add post and save to firebase.
        addadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every value is copied into a local at click time, and the database callback
                // below uses these locals, so changes made after the click don't alter what gets
                // written.
                String Title = add_title.getText().toString();
                String Content = add_content.getText().toString();
                String days = numtxt;
                String home_adr = home_adress;
                String home_lato = HomeLatLng;
                String work_adr = work_adress;
                String work_lato = WorkLatLng;
                String khrog_tim = khrog;
                String awda_tim = awda;
                String home_sty = home_state.getText().toString();
                String work_sty = work_state.getText().toString();

                // The nested checks stop at the first failure, in this order: title, content,
                // days, home address, work address, khrog, awda, home_state, work_state, same
                // address, same coordinates. Each failure shows one toast, and this chain never
                // writes anything.
                if (TextUtils.isEmpty(Title)){
                    Toast.makeText(getApplication(), "ادخل العنوان", Toast.LENGTH_LONG).show();
                }
                else{
                    if (TextUtils.isEmpty(Content)) {
                        Toast.makeText(getApplication(), "ادخل الوصف", Toast.LENGTH_LONG).show();
                    }
                    else{
                        if (TextUtils.isEmpty(days)) {
                            Toast.makeText(getApplication(), "ادخل عدد ايام العمل في الاسبوع", Toast.LENGTH_LONG).show();
                        }
                        else {
                            if (TextUtils.isEmpty(home_adr)) {
                                Toast.makeText(getApplication(), "ادخل موقع بيتك", Toast.LENGTH_LONG).show();
                            }
                            else{
                                if (TextUtils.isEmpty(work_adr)){
                                    Toast.makeText(getApplication(), "ادخل موقع عملك", Toast.LENGTH_LONG).show();
                                }
                                else{
                                    if (TextUtils.isEmpty(khrog_tim)) {
                                        Toast.makeText(getApplication(), "ادخل وقت الخروج", Toast.LENGTH_LONG).show();
                                    }
                                    else{
                                        if (TextUtils.isEmpty(awda_tim)) {
                                            Toast.makeText(getApplication(), "ادخل وقت العودة", Toast.LENGTH_LONG).show();
                                        }
                                        else{
                                            if (TextUtils.isEmpty(home_sty)) {
                                                Toast.makeText(getApplication(), "ادخل حي المنزل", Toast.LENGTH_LONG).show();
                                            }
                                            else{
                                                if (TextUtils.isEmpty(work_sty)) {
                                                    Toast.makeText(getApplication(), "ادخل حي العمل", Toast.LENGTH_LONG).show();
                                                }
                                                else if (home_adr.equals(work_adr)){
                                                    Toast.makeText(getApplication(), "يجب وجود اختلاف بين موقع بيتك و موقع عملك", Toast.LENGTH_LONG).show();
                                                }
                                                else{
                                                    // home_lato and work_lato are non-null here because
                                                    // each is set together with its non-null address in
                                                    // onActivityResult.
                                                    if (home_lato.equals(work_lato)){
                                                        Toast.makeText(getApplication(), "يجب وجود اختلاف بين موقع بيتك و موقع عملك", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


                // The emptiness tests are repeated as one condition because the chain above only
                // reports problems; the write runs only if every field passed.
                if (!TextUtils.isEmpty(Title) && !TextUtils.isEmpty(Content) && !TextUtils.isEmpty(days) && !TextUtils.isEmpty(home_adr) &&
                        !TextUtils.isEmpty(work_adr) && !TextUtils.isEmpty(khrog_tim) && !TextUtils.isEmpty(awda_tim) && !TextUtils.isEmpty(home_sty)
                        && !TextUtils.isEmpty(work_sty)){


                    // Two different address texts at the same coordinates, such as "21.5,39.2" for
                    // both, are also rejected here, matching the second clash toast.
                    if (!home_adr.equals(work_adr) && !home_lato.equals(work_lato)) {

                        FirebaseDatabase database = FirebaseDatabase.getInstance();
                        // UserPosts reads its list from this same node.
                        DatabaseReference myRef = database.getReference("كل المنشورات");

                        OneNew oneNew = new OneNew();

                        oneNew.setTitle(Title);
                        oneNew.setContent(Content);
                        // photoPath carries the phone number, which is what UserPosts matches with
                        // equalTo.
                        oneNew.setPhotoPath(phone_num);
                        oneNew.setType(StaticKeys.PRE_ORDER);
                        Calendar calendar = Calendar.getInstance();
                        // The creation time is stored in epoch milliseconds, and UserPosts formats
                        // it for display.
                        oneNew.setTime(calendar.getTimeInMillis());

                        // push() creates a child under a unique, time-ordered key generated on the
                        // client, and setValue writes the OneNew fields under it.
                        DatabaseReference newPost = myRef.push();
                        newPost.setValue(oneNew);

                        // This looks the new child up by its own key and then adds the remaining
                        // post fields as separate children. equalTo on the key matches at most one
                        // child, so the loop runs once or not at all.
                        Query query = myRef.orderByKey().equalTo(newPost.getKey());
                        query.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (dataSnapshot.exists()) {
                                    for (DataSnapshot i : dataSnapshot.getChildren()) {
                                        final String postId = i.getKey();
                                        DatabaseReference postRef = FirebaseDatabase.getInstance().
                                                getReference("كل المنشورات").child(String.valueOf(postId));
                                        postRef.child("id").setValue(postId);
                                        postRef.child("place").setValue(regTxt);
                                        postRef.child("days").setValue(days);
                                        postRef.child("khrog_time").setValue(khrog_tim);
                                        postRef.child("awda_time").setValue(awda_tim);
                                        // home_loc and work_loc receive the "lat,lng" strings,
                                        // while home_adress and work_adress receive the picker's
                                        // address text.
                                        postRef.child("home_loc").setValue(home_lato);
                                        postRef.child("work_loc").setValue(work_lato);
                                        postRef.child("home_adress").setValue(home_adr);
                                        postRef.child("work_adress").setValue(work_adr);
                                        postRef.child("home_state").setValue(home_sty);
                                        postRef.child("work_state").setValue(work_sty);

                                    }
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                       // Navigation and the success toast run at once, without waiting for either
                       // setValue or the query callback to finish.
                       Intent intent =  new Intent(UserAddPost.this, MainActivity.class);
                        startActivityForResult(intent,0);
                        Toast.makeText(getApplication(), "تم أضافة المنشور بنجاح", Toast.LENGTH_LONG).show();
            }
        }
            }
        });

    }


    /**
     * A result is applied only when data is non-null and carries an address extra, so any other
     * result leaves the earlier home or work choice untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ADDRESS_PICKER_REQUEST && data != null) {
            try {
                if (data.getStringExtra(MapUtility.ADDRESS) != null) {
                    home_adress = data.getStringExtra(MapUtility.ADDRESS);
                    // For example, latitude 21.5 and longitude 39.2 give "21.5,39.2", and a
                    // missing coordinate extra falls back to 0.0.
                    HomeLatLng = data.getDoubleExtra(MapUtility.LATITUDE, 0.0) + "," + data.getDoubleExtra(MapUtility.LONGITUDE, 0.0);

                    Toast.makeText(getApplication(), home_adress, Toast.LENGTH_SHORT).show();
                    home_loc.setText(home_adress);
                }

            } catch (Exception e) {
                // Any exception is logged and swallowed, and the home and work branches sit in
                // separate try blocks so one cannot skip the other.
                e.printStackTrace();
            }

        }
        try{
            if (requestCode == ADDRESS_PICKER_REQUEST2 && data != null) {

                if (data.getStringExtra(MapUtility.ADDRESS) != null) {

                    work_adress = data.getStringExtra(MapUtility.ADDRESS);
                    WorkLatLng = data.getDoubleExtra(MapUtility.LATITUDE, 0.0) + "," + data.getDoubleExtra(MapUtility.LONGITUDE, 0.0);
                    Toast.makeText(getApplication(), work_adress, Toast.LENGTH_SHORT).show();
                    work_loc.setText(work_adress);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
