/*
 * Shows a list of posts that the user can filter by place with a spinner, and switch between a
 * one-column list and a two-column grid. Spinner position 0 loads posts through the
 * activity-scoped OrderFragVM, filtered by the StaticKeys.ORDER type, and observes its LiveData.
 * Positions 1 to 6 each attach a direct Firebase query on the "place" child and fill one of six
 * per-city lists. Only one city query is live at a time: its Query and listener are kept in fields
 * so the next selection and onDestroy can detach them. Tapping a row copies its fields into the
 * MoveObj singleton and opens ShowOneArt.
 */
package com.jalvinex.workposts.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.jalvinex.workposts.ConnectToFireBase;
import com.jalvinex.workposts.MoveObj;
import com.jalvinex.workposts.MyAdapter;
import com.jalvinex.workposts.OneNew;
import com.jalvinex.workposts.R;
import com.jalvinex.workposts.ShowOneArt;
import com.jalvinex.workposts.StaticKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class OrderActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private RecyclerView recyclerView;
    private MyAdapter adapter ;
    private Spinner spinner;
    private ImageButton convert;
    /**
     * Tracks which layout is active so the convert button knows which way to switch; it starts
     * false to match the LinearLayoutManager set in onCreate.
     */
    private boolean isGrid = false ;
    /**
     * Container for the no-data state; the only change here is hiding it once the ViewModel
     * delivers a non-empty list.
     */
    private LinearLayout noDataCon;

    /**
     * Query and listener of the current city filter, both null until a city position is first
     * selected; they are kept as a pair because removeEventListener needs the same listener
     * instance that was added.
     */
    private Query cityQuery;
    private ValueEventListener cityListener;
    /**
     * One result list per spinner position, from list1 for position 1 up to list6 for position 6;
     * each city branch clears the other five and refills its own list from every snapshot.
     */
    private final List<OneNew> list1 = new ArrayList<>();
    private final List<OneNew> list2 = new ArrayList<>();
    private final List<OneNew> list3 = new ArrayList<>();
    private final List<OneNew> list4 = new ArrayList<>();
    private final List<OneNew> list5 = new ArrayList<>();
    private final List<OneNew> list6 = new ArrayList<>();
    private MediatorLiveData<List<OneNew>> getData = new MediatorLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Captured as final so the anonymous listeners below can use it for layout managers,
        // toasts and the intent.
        final Context context = getBaseContext();

        noDataCon = findViewById(R.id.noDataCont);
        recyclerView = findViewById(R.id.myRecycler);
        // Starts as a single-column vertical list, in step with isGrid being false.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is created once and reused; the layout toggle and every filter only change
        // its row layout or its data list.
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);


        convert = findViewById(R.id.convert);
        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button icon is set to the mode a further tap would switch to, so grid mode
                // shows the list icon and list mode shows the grid icon.
                if (isGrid) {
                    convert.setImageResource(R.drawable.ic_grid);
                    adapter.setmLayout(R.layout.row_artical);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    // The adapter is set again after the row layout changes, so the RecyclerView
                    // drops view holders inflated from the old layout and inflates new ones.
                    recyclerView.setAdapter(adapter);
                    isGrid = false;
                } else {
                    isGrid = true;
                    adapter.setmLayout(R.layout.row_artical_grid);
                    convert.setImageResource(R.drawable.ic_list);
                    // Grid mode uses two columns, each row drawn with the grid row layout set just
                    // above.
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                    recyclerView.setAdapter(adapter);
                }
            }
        });

        spinner = findViewById(R.id.spinner);
        // Position 0 is the unfiltered entry; positions 1 to 6 are the same strings that the
        // matching branches of onItemSelected pass to equalTo, so the order here must stay in step
        // with those branches.
        String[] Cities = new String[]{"الكل", "جدة", "مكة", "الطايف", "الرياض", "المدينة المنورة", "الدمام"};

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, Cities);
        spinner.setAdapter(adapter1);
        // The spinner reports its initial selection, position 0, once it is laid out, so the
        // unfiltered list loads without any user action.
        spinner.setOnItemSelectedListener(this);

        adapter.setOnItemClick(new MyAdapter.OnItemClick() {
            @Override
            public void onClick(OneNew data) {
                // Formats the post's millisecond timestamp with a 12-hour clock and an AM/PM
                // marker; for example, a post stamped at 14:05:09 local time shows its time as
                // 02:05:09 PM.
                CharSequence date = "" +
                        DateFormat.format("yyyy-MM-dd hh:mm:ss a", new Date(data.getTime()));

                // The post is handed over through the MoveObj singleton rather than intent extras,
                // together with a fixed heading and the formatted date, and it is stored before
                // ShowOneArt is started.
                MoveObj.getInstance().Start(context)
                        .setDataToMove(data.getPhotoPath(), "طلب مشاوير شهرية جديدة", date.toString(),
                                data.getTitle(), data.getContent());

                Intent intent = new Intent(context, ShowOneArt.class);
                // Opened with request code 0.
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Switches the data source to the chosen spinner position. The previous city listener is
     * detached first. The branch for the position then clears the other result lists, empties the
     * adapter and attaches a new source: the ViewModel for position 0, or a Firebase place query
     * for positions 1 to 6.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
        // Without this, the previous city query would keep calling back and overwrite the adapter
        // with another city's posts; cityQuery is null only before any city has been chosen.
        if (cityQuery != null) {
            cityQuery.removeEventListener(cityListener);
        }
        adapterView.getItemAtPosition(index).toString();

        if (index == 0) {
            adapter.setDataList(new ArrayList<OneNew>());
            list1.clear();
            list2.clear();
            list3.clear();
            list4.clear();
            list5.clear();
            list6.clear();
            // ViewModelProviders.of returns the same activity-scoped OrderFragVM on every call, so
            // every branch below works on one shared model.
            OrderFragVM vm = ViewModelProviders.of(OrderActivity.this).get(OrderFragVM.class);
            ConnectToFireBase.getInstance().setVm(vm);
            // setData detaches the model's previous query before it attaches a new one filtered by
            // StaticKeys.ORDER.
            vm.setData(StaticKeys.ORDER);
            // Removing earlier observers keeps a single observer; otherwise each reselection of
            // position 0 would add another one, and each emission would rewrite the adapter once
            // per observer.
            vm.getData().removeObservers(this);
            vm.getData().observe(this, new Observer<List<OneNew>>() {
                @Override
                public void onChanged(List<OneNew> oneNews) {
                    // Empty lists are ignored, so the empty list that setData posts at once, and
                    // an empty result, both leave the current rows and noDataCon as they are.
                    if (oneNews.size() > 0) {
                        noDataCon.setVisibility(View.GONE);

                        // Reverses a copy rather than the list the ViewModel posted, because the
                        // model keeps that list and refills it in place on the next snapshot.
                        List<OneNew> newestFirst = new ArrayList<>(oneNews);
                        Collections.reverse(newestFirst);
                        adapter.setDataList(newestFirst);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getBaseContext(), "الكل", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else if (index == 1) {
            // Position 1 keeps list1 for its results and clears the other five lists.
            list2.clear();
            list3.clear();
            list4.clear();
            list5.clear();
            list6.clear();
            OrderFragVM vm = ViewModelProviders.of(OrderActivity.this).get(OrderFragVM.class);
            // cleanList detaches the ViewModel's query, so type-filtered updates can no longer
            // replace the city results; the observer from position 0 stays attached, but cleanList
            // posts nothing to it.
            vm.cleanList();
            adapter.setDataList(new ArrayList<OneNew>());

            // Matches posts whose "place" child equals the selected city; the listener fires once
            // with the current data and again after every change.
            cityQuery = FirebaseDatabase.getInstance().getReference("كل المنشورات")
                    .orderByChild("place")
                    .equalTo("جدة");
            cityListener = cityQuery
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                // Cleared on each callback so that a repeat firing after a change
                                // replaces the rows instead of appending duplicates.
                                list1.clear();
                                for (DataSnapshot data : dataSnapshot.getChildren()) {
                                    OneNew oneNew = data.getValue(OneNew.class);
                                    list1.add(oneNew);

                                    // The adapter is given list1 and redrawn after each child is
                                    // added, not only once after the loop.
                                    adapter.setDataList(list1);
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(getBaseContext(), "جدة", Toast.LENGTH_SHORT).show();
                                }
                                // Reverses list1 in place after all children are added: children
                                // a, b, c received in query order become c, b, a, and the
                                // following notify redraws them.
                                Collections.reverse(list1);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getBaseContext(), "لا يوجد نتائج الان الرجاء التحقق في وقت لاحق ..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Left empty, so a cancelled or refused query leaves the adapter unchanged
                        // and shows no message.
                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
            // Redraws the adapter that was emptied above, before the first snapshot arrives.
            adapter.notifyDataSetChanged();
        } else if (index == 2) {
            // Position 2 follows the same steps as position 1, but keeps and fills list2.
            list1.clear();
            list3.clear();
            list4.clear();
            list5.clear();
            list6.clear();
            OrderFragVM vm = ViewModelProviders.of(OrderActivity.this).get(OrderFragVM.class);
            vm.cleanList();
            adapter.setDataList(new ArrayList<OneNew>());

            cityQuery = FirebaseDatabase.getInstance().getReference("كل المنشورات")
                    .orderByChild("place")
                    .equalTo("مكة");
            cityListener = cityQuery
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                // Cleared on every callback, as in the position 1 branch.
                                list2.clear();
                                for (DataSnapshot data : dataSnapshot.getChildren()) {
                                    OneNew oneNew = data.getValue(OneNew.class);
                                    list2.add(oneNew);
                                    adapter.setDataList(list2);
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(getBaseContext(), "مكة", Toast.LENGTH_SHORT).show();
                                }
                                // Same in-place reversal, here of list2 after all children are
                                // added.
                                Collections.reverse(list2);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getBaseContext(), "لا يوجد نتائج الان الرجاء التحقق في وقت لاحق ..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
            adapter.notifyDataSetChanged();
        } else if (index == 3) {
            // Position 3 follows the same steps, keeping and filling list3.
            list1.clear();
            list2.clear();
            list4.clear();
            list5.clear();
            list6.clear();
            OrderFragVM vm = ViewModelProviders.of(OrderActivity.this).get(OrderFragVM.class);
            vm.cleanList();
            adapter.setDataList(new ArrayList<OneNew>());

            cityQuery = FirebaseDatabase.getInstance().getReference("كل المنشورات")
                    .orderByChild("place")
                    .equalTo("الطايف");
            cityListener = cityQuery
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                list3.clear();
                                for (DataSnapshot data : dataSnapshot.getChildren()) {
                                    OneNew oneNew = data.getValue(OneNew.class);
                                    list3.add(oneNew);
                                    adapter.setDataList(list3);
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(getBaseContext(), "الطايف", Toast.LENGTH_SHORT).show();
                                }
                                // Reverses list3 in place once all children are in.
                                Collections.reverse(list3);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getBaseContext(), "لا يوجد نتائج الان الرجاء التحقق في وقت لاحق ..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
            adapter.notifyDataSetChanged();
        } else if (index == 4) {
            // Position 4 follows the same steps, keeping and filling list4.
            list1.clear();
            list2.clear();
            list3.clear();
            list5.clear();
            list6.clear();
            OrderFragVM vm = ViewModelProviders.of(OrderActivity.this).get(OrderFragVM.class);
            vm.cleanList();
            adapter.setDataList(new ArrayList<OneNew>());

            cityQuery = FirebaseDatabase.getInstance().getReference("كل المنشورات")
                    .orderByChild("place")
                    .equalTo("الرياض");
            cityListener = cityQuery
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                list4.clear();
                                for (DataSnapshot data : dataSnapshot.getChildren()) {
                                    OneNew oneNew = data.getValue(OneNew.class);
                                    list4.add(oneNew);
                                    adapter.setDataList(list4);
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(getBaseContext(), "الرياض", Toast.LENGTH_SHORT).show();
                                }
                                // Reverses list4 in place once all children are in.
                                Collections.reverse(list4);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getBaseContext(), "لا يوجد نتائج الان الرجاء التحقق في وقت لاحق ..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
            adapter.notifyDataSetChanged();
        } else if (index == 5) {
            // Position 5 follows the same steps, keeping and filling list5; its place value is the
            // only one of two words.
            list1.clear();
            list2.clear();
            list3.clear();
            list4.clear();
            list6.clear();
            OrderFragVM vm = ViewModelProviders.of(OrderActivity.this).get(OrderFragVM.class);
            vm.cleanList();
            adapter.setDataList(new ArrayList<OneNew>());

            cityQuery = FirebaseDatabase.getInstance().getReference("كل المنشورات")
                    .orderByChild("place")
                    .equalTo("المدينة المنورة");
            cityListener = cityQuery
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                list5.clear();
                                for (DataSnapshot data : dataSnapshot.getChildren()) {
                                    OneNew oneNew = data.getValue(OneNew.class);
                                    list5.add(oneNew);
                                    adapter.setDataList(list5);
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(getBaseContext(), "المدينة المنورة", Toast.LENGTH_SHORT).show();
                                }
                                // Reverses list5 in place once all children are in.
                                Collections.reverse(list5);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getBaseContext(), "لا يوجد نتائج الان الرجاء التحقق في وقت لاحق ..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
            adapter.notifyDataSetChanged();
        } else if (index == 6) {
            // Position 6, the last spinner entry, follows the same steps, keeping and filling
            // list6.
            list1.clear();
            list2.clear();
            list3.clear();
            list4.clear();
            list5.clear();
            OrderFragVM vm = ViewModelProviders.of(OrderActivity.this).get(OrderFragVM.class);
            vm.cleanList();
            adapter.setDataList(new ArrayList<OneNew>());

            cityQuery = FirebaseDatabase.getInstance().getReference("كل المنشورات")
                    .orderByChild("place")
                    .equalTo("الدمام");
            cityListener = cityQuery
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                list6.clear();
                                for (DataSnapshot data : dataSnapshot.getChildren()) {
                                    OneNew oneNew = data.getValue(OneNew.class);
                                    list6.add(oneNew);
                                    adapter.setDataList(list6);
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(getBaseContext(), "الدمام", Toast.LENGTH_SHORT).show();
                                }
                                // Reverses list6 in place once all children are in.
                                Collections.reverse(list6);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getBaseContext(), "لا يوجد نتائج الان الرجاء التحقق في وقت لاحق ..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Detaches the city listener so Firebase stops delivering snapshots to a destroyed activity;
     * the ViewModel's own listener is removed by its onCleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cityQuery != null) {
            cityQuery.removeEventListener(cityListener);
        }
    }

    /**
     * Shows a short error toast when the spinner reports that nothing is selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Toast.makeText(getBaseContext(), "خطأ", Toast.LENGTH_SHORT).show();

    }
}
