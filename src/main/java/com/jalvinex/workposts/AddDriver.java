/*
 * Lets the signed-in user sign up as a driver. It checks three text fields and reads a city picked
 * from a fixed spinner list. It then looks in the drivers node for an entry whose photoPath
 * already equals the user's phone. Only when none matches does it push a new OneNew record, run a
 * follow-up key query that writes id, place and nation onto that record, and open PrivacyPolicy.
 * The spinner listener feeds regTxt, and the click handler reads it at click time. A match leads
 * to no write, toast or navigation.
 */
package com.jalvinex.workposts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;

public class AddDriver extends AppCompatActivity {
    TextView adddriv, eqwqwe;
    EditText enter_namee, enter_car, enter_nation;
    /**
     * Last city chosen in the spinner. It stays null until onItemSelected first fires, and the
     * click handler copies whatever it holds at that moment.
     */
    String regTxt;
    Spinner enter_place;

    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_driver);



        enter_namee = findViewById(R.id.enter_namee);
        enter_car = findViewById(R.id.enter_car);
        enter_place = findViewById(R.id.enter_place);
        enter_nation = findViewById(R.id.enter_nation);
        eqwqwe = findViewById(R.id.eqwqwe);
        adddriv = findViewById(R.id.adddriv);
        mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentFirebaseUser = mAuth.getCurrentUser();
        currentFirebaseUser.getUid();
        // The account's phone number is what identifies a driver record: it is stored in photoPath
        // and later matched against it to block a second sign-up from the same phone.
        String phone = currentFirebaseUser.getPhoneNumber();

        // The selected string itself, not its index, is what gets saved as the driver's place.
        String[] cities = {"جدة", "مكة", "الطايف", "الرياض", "المدينة المنورة", "الدمام"};

        ArrayAdapter<String> citiesAdapter = new ArrayAdapter<>(AddDriver.this.getApplication(),
                android.R.layout.simple_spinner_dropdown_item, cities);

        enter_place.setAdapter(citiesAdapter);
        enter_place.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                regTxt = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(AddDriver.this.getApplication(), "خطأ", Toast.LENGTH_SHORT).show();
            }


        });

        adddriv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Aname = enter_namee.getText().toString();
                String Acar = enter_car.getText().toString();
                String Aplace = regTxt;
                String Anation = enter_nation.getText().toString();

                // The else-if chain shows a toast only for the first empty field, in the order
                // name, car, nation, so a form missing two fields reports them one at a time.
                if (TextUtils.isEmpty(Aname)) {
                    Toast.makeText(AddDriver.this.getApplication(), "ادخل اسم السائق", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(Acar)) {
                    Toast.makeText(AddDriver.this.getApplication(), "ادخل نوع و موديل السيارة", Toast.LENGTH_LONG).show();

                } else if (TextUtils.isEmpty(Anation)) {
                    Toast.makeText(AddDriver.this.getApplication(), "ادخل جنسيتك", Toast.LENGTH_LONG).show();
                }
                // The emptiness test is repeated because the toasts above do not stop the handler;
                // the city plays no part in this check.
                if (!TextUtils.isEmpty(Aname) && !TextUtils.isEmpty(Acar) && !TextUtils.isEmpty(Anation)) {
                    FirebaseDatabase database = FirebaseDatabase.getInstance();
                    database.getReference("كل السائقيين").orderByChild("photoPath").equalTo(phone) // look up drivers by phone number
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {

                                    // A match means this phone already has a driver entry. The
                                    // loop only reads keys, so nothing is written and no toast or
                                    // navigation follows.
                                    if (snapshot.exists()) {


                                        for (DataSnapshot ds : snapshot.getChildren()) {
                                            ds.getKey();


                                        }


                                    } else {

                                        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("كل السائقيين");


                                        // photoPath holds the phone number rather than a path,
                                        // which is what the duplicate query above filters on; the
                                        // time is the current epoch milliseconds.
                                        OneNew driver = new OneNew();
                                        driver.setTitle(Aname);
                                        driver.setContent(Acar);
                                        driver.setPhotoPath(phone);
                                        driver.setType(StaticKeys.ORDER_DRIVER);
                                        driver.setTime(Calendar.getInstance().getTimeInMillis());

                                        // push() creates a unique, time-ordered child key on the
                                        // client, so getKey() is available right away, before
                                        // setValue reaches the server.
                                        DatabaseReference newDriver = myRef.push();
                                        newDriver.setValue(driver);

                                        // Querying by the new key returns at most that one child.
                                        // Its key is copied into id, and place and nation are
                                        // added as separate children after the initial setValue.
                                        database.getReference("كل السائقيين").orderByKey().equalTo(newDriver.getKey())
                                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                                                        if (snapshot.exists()) {
                                                            for (DataSnapshot ds : snapshot.getChildren()) {

                                                                String driverId = ds.getKey();


                                                                DatabaseReference driverRef = FirebaseDatabase.getInstance().getReference("كل السائقيين").child(String.valueOf(driverId));

                                                                driverRef.child("id").setValue(driverId);
                                                                driverRef.child("place").setValue(Aplace);
                                                                driverRef.child("nation").setValue(Anation);


                                                            }

                                                        }

                                                    }

                                                    @Override
                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                    }
                                                });


                                        // The navigation and success toast run right after the
                                        // follow-up listener is registered, without waiting for
                                        // id, place and nation to be written.
                                        Intent intent = new Intent(AddDriver.this, PrivacyPolicy.class);
                                        startActivityForResult(intent, 0);
                                        Toast.makeText(AddDriver.this.getApplication(), "تم ارسال طلب انضمامك بنجاح", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            });

                }
            }


        });
    }
}
