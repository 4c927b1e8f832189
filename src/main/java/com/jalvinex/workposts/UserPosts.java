/*
 * Shows the signed-in user's own posts, live, from the same Realtime Database node that
 * UserAddPost writes to. A query picks the children whose photoPath equals the user's phone
 * number. Its value listener rebuilds list1 and hands it to MyAdapter on every change, until
 * onDestroy removes it. A button toggles the RecyclerView between a one-column list and a
 * two-column grid, and tapping a post passes its fields to MoveObj and opens ShowOneArt.
 */
package com.jalvinex.workposts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MediatorLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class UserPosts extends AppCompatActivity {

    private MyAdapter         adapter;
    private RecyclerView      recyclerView;
    private ImageButton       convert;
    /**
     * isGrid starts false to match the LinearLayoutManager set in onCreate, and it flips on each
     * press of convert.
     */
    private boolean           isGrid=false;
    private LinearLayout      noDataCon;
    private FirebaseAuth mAuth;
    /**
     * query and listener are kept as fields so that onDestroy can detach the very listener it
     * attached.
     */
    private Query query;
    private ValueEventListener listener;

    private final List<OneNew> list1 = new ArrayList<>();
    private MediatorLiveData<List<OneNew>> getData = new MediatorLiveData<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_posts);

        final Context context = getBaseContext();

        noDataCon = findViewById(R.id.noDataCont);
        recyclerView = findViewById(R.id.myRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

        convert = findViewById(R.id.convert);

        mAuth = FirebaseAuth.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();
        user.getUid();
        // getCurrentUser returns null when nobody is signed in, and user is dereferenced at once,
        // so a signed-in user is required.
        final String phoneNumber = user.getPhoneNumber();

        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isGrid){

                    convert.setImageResource(R.drawable.ic_grid);
                    // The row layout and the layout manager change together, and setting the
                    // adapter again makes the RecyclerView rebuild its rows with the new row
                    // layout.
                    adapter.setmLayout(R.layout.row_artical);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setAdapter(adapter);
                    isGrid=false;

                }
                else{
                    isGrid = true;
                    adapter.setmLayout(R.layout.row_artical_grid);
                    convert.setImageResource(R.drawable.ic_list);
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                    recyclerView.setAdapter(adapter);
                }
            }
        });

        adapter.setOnItemClick(new MyAdapter.OnItemClick() {
            @Override
            public void onClick(OneNew selectOneNew) {

                // hh and a give a 12-hour clock with AM/PM, so a post made at 13:05:09 shows as
                // "01:05:09 PM".
                String date = "" + DateFormat.format("yyyy-MM-dd hh:mm:ss a", new Date(selectOneNew.getTime()));

                MoveObj.getInstance().Start(context)
                        .setDataToMove(selectOneNew.getPhotoPath(), "طلب مشاوير شهرية جديدة", date ,
                                selectOneNew.getTitle(), selectOneNew.getContent());

                Intent i = new Intent(context, ShowOneArt.class);
                startActivityForResult(i,0);


            }

        });

        adapter.setDataList(new ArrayList<OneNew>());
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference myRef = database.getReference("كل المنشورات");
            // All matching children share the same photoPath, so the results come ordered by key.
            query = myRef.orderByChild("photoPath").equalTo(phoneNumber);
            listener = query.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(dataSnapshot.exists()){
                        // Each delivery carries the full result set, and clearing first stops
                        // repeated deliveries from appending duplicates.
                        list1.clear();
                        for (DataSnapshot i : dataSnapshot.getChildren()) {

                            noDataCon.setVisibility(View.GONE);
                            OneNew oneNew = i.getValue(OneNew.class);
                            list1.add(oneNew);
                            adapter.setDataList(list1);
                            adapter.notifyDataSetChanged();

                        }
                        // Push keys grow with creation time, so reversing the key order puts the
                        // newest post first.
                        Collections.reverse(list1);
                        adapter.notifyDataSetChanged();
                    }
                    else{
                        // When nothing matches, only a toast is shown.
                        Toast.makeText(getBaseContext(), "لا يوجد نتائج الان الرجاء التحقق في وقت لاحق ..", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener here stops database callbacks once the activity is gone.
        query.removeEventListener(listener);
    }
}
