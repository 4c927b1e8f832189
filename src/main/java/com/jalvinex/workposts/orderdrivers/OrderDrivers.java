/*
 * Shows driver entries from the database in a RecyclerView, filtered by a seven-entry spinner.
 * Position 0 goes through OrdDrivFragVM, which filters by StaticKeys.ORDER_DRIVER, and observes
 * its LiveData. Positions 1 to 6 each attach a direct listener to a "place" equality query and
 * fill their own list. Only the latest direct listener is kept, in cityQuery and cityListener, and
 * it is detached on each new selection and in onDestroy. A button switches the shared DrivAdapter
 * between list and grid rows, and tapping an item passes its fields to MoveObj and opens
 * ShowOneDriv.
 */
package com.jalvinex.workposts.orderdrivers;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.jalvinex.workposts.DrivAdapter;
import com.jalvinex.workposts.MoveObj;
import com.jalvinex.workposts.OneNew;
import com.jalvinex.workposts.R;
import com.jalvinex.workposts.ShowOneDriv;
import com.jalvinex.workposts.StaticKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class OrderDrivers extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private RecyclerView recyclerView;
    private ImageButton convert;
    /**
     * False matches the LinearLayoutManager set in onCreate, so the first tap switches to the
     * grid.
     */
    private boolean isGrid = false;
    private DrivAdapter adapter;
    Spinner spinner;
    TextView txtn;

    private LinearLayout noDataCon;

    /**
     * Holds only the most recent city query and its listener. onItemSelected replaces them on
     * every city choice, so the older pair must be detached before it is overwritten.
     */
    private Query cityQuery;
    private ValueEventListener cityListener;
    /**
     * list1 to list6 back spinner positions 1 to 6 in order. Each city branch clears the other
     * five lists, and its own list is cleared only when a snapshot arrives.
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
        setContentView(R.layout.order_drivers);
        // This base context is reused for both layout managers, the spinner adapter, MoveObj and
        // the detail intent.
        Context conx = this.getBaseContext();
        noDataCon=  findViewById(R.id.noDataCont);
        recyclerView =   findViewById(R.id.myRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(conx));
        adapter = new DrivAdapter();
        recyclerView.setAdapter(adapter);
        convert =   findViewById(R.id.convert);
        txtn =    findViewById(R.id.txtn);


        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle swaps both the row layout and the layout manager, where the grid has
                // 2 columns. setAdapter is called again so RecyclerView discards its existing view
                // holders and builds new ones from the new row layout.
                if (isGrid) {
                    convert.setImageResource(R.drawable.ic_grid);
                    adapter.setmLayout(R.layout.row_artical);
                    recyclerView.setLayoutManager(new LinearLayoutManager(conx));
                    recyclerView.setAdapter(adapter);
                    isGrid = false;
                } else {
                    isGrid = true;
                    adapter.setmLayout(R.layout.row_artical_grid);
                    convert.setImageResource(R.drawable.ic_list);
                    recyclerView.setLayoutManager(new GridLayoutManager(conx, 2));
                    recyclerView.setAdapter(adapter);
                }
            }
        });


        spinner =    findViewById(R.id.spinner);
        // The order must match the branches in onItemSelected: index 0 loads through the view
        // model, and indexes 1 to 6 are the cities. Each city string is the same text the matching
        // "place" query compares against.
        String[] array = {"الكل", "جدة", "مكة", "الطايف", "الرياض", "المدينة المنورة", "الدمام"};
        ArrayAdapter ad = new ArrayAdapter<>(conx, android.R.layout.simple_spinner_dropdown_item, array);
        spinner.setAdapter(ad);
        // Spinner reports its initial selection once laid out, so the position 0 load normally
        // starts without a user tap.
        spinner.setOnItemSelectedListener(this);




        adapter.setOnItemClick(new DrivAdapter.OnItemClick() {
            @Override
            public void onClick(OneNew one) {
                // The "hh" pattern gives a 12-hour clock, and "a" adds the AM/PM marker, for
                // example 2024-01-05 03:07:09 PM.
                String dateString = DateFormat.format("yyyy-MM-dd hh:mm:ss a", new Date(one.getTime())).toString();
                // The second argument is a fixed section label, not a field of the tapped item.
                MoveObj.getInstance().Start(conx)
                        .setDataToMove(one.getPhotoPath(), "طلبات السائقين", dateString, one.getTitle()
                                , one.getContent());
                Intent intent = new Intent(conx, ShowOneDriv.class);
                startActivityForResult(intent, 0);
            }
        });


    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Detaching first stops a previously selected city's listener from later pushing its own
        // list into the adapter after the user has switched.
        if (cityQuery != null) {
            cityQuery.removeEventListener(cityListener);
        }
        String selectedState = parent.getItemAtPosition(position).toString();
        if (position == 0) {
            // Empties the adapter and all six city lists, because this branch shows only what the
            // view model posts.
            adapter.setDataList(new ArrayList<>());
            list1.clear();
            list2.clear();
            list3.clear();
            list4.clear();
            list5.clear();
            list6.clear();
            // ViewModelProviders.of(this) returns the same instance on every selection within this
            // activity, so setData only re-targets that object's single listener.
            final OrdDrivFragVM vm = ViewModelProviders.of(this).get(OrdDrivFragVM.class);
            ConnectToFireBase.getInstance().setVm(vm);
            vm.setData(StaticKeys.ORDER_DRIVER);
            // Removing earlier observers first stops reselecting position 0 from stacking
            // observers that would each rebuild the adapter on every post.
            vm.getData().removeObservers(this);
            vm.getData().observe(this, new Observer<List<OneNew>>() {
                @Override
                public void onChanged(List<OneNew> list) {
                    // An empty post leaves noDataCon and the counter as they were, while the
                    // adapter stays emptied from the start of this branch.
                    if (list.size() > 0) {
                        noDataCon.setVisibility(LinearLayout.GONE);
                        // The copy is reversed instead of the posted list, which is the view
                        // model's own shared instance. For example, a posted [a, b, c] is shown as
                        // c, b, a, while the view model's list keeps its order.
                        List<OneNew> newestFirst = new ArrayList<>(list);
                        Collections.reverse(newestFirst);
                        adapter.setDataList(newestFirst);
                        adapter.notifyDataSetChanged();
                        txtn.setText(String.valueOf(list.size()));
                    }
                }
            });


        } else if (position == 1) {   //Jeddah

            // list1 is left alone here because onDataChange clears it before refilling.
            list2.clear();
            list3.clear();
            list4.clear();
            list5.clear();
            list6.clear();
            final OrdDrivFragVM vm = ViewModelProviders.of(this).get(OrdDrivFragVM.class);
            // Stops the view model's type listener and empties its list, so no position 0 data is
            // posted while a city is shown.
            vm.cleanList();

            adapter.setDataList(new ArrayList<>());
            // Matches children whose "place" value equals the Jeddah spinner string exactly, so
            // the spinner text and the stored value must be spelled the same.
            cityQuery = FirebaseDatabase.getInstance().getReference("كل السائقيين").orderByChild("place")
                    .equalTo("جدة");
            cityListener = cityQuery.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        // Clearing only inside the exists branch means a snapshot with no matches
                        // keeps list1's old contents. The adapter, however, was already given an
                        // empty list above, and a toast is shown.
                        list1.clear();
                        for (DataSnapshot data : snapshot.getChildren()) {
                            OneNew offer = data.getValue(OneNew.class);
                            // The adapter and counter are updated once per child, so three matches
                            // show the counts 1, 2, then 3, and the counter ends at the match
                            // count.
                            list1.add(offer);
                            adapter.setDataList(list1);
                            adapter.notifyDataSetChanged();
                            txtn.setText(String.valueOf(list1.size()));
                        }
                        // The reversal comes after the last setDataList call, so it changes the
                        // displayed order only if the adapter reads from the list it was handed.
                        Collections.reverse(list1);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getBaseContext(), "لا يوجد نتائج الان الرجاء التحقق في وقت لاحق ..", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
            // Runs right after the listener is attached and before any snapshot, so it only
            // redraws the emptied adapter.
            adapter.notifyDataSetChanged();

        } else if (position == 2) {   //  Makkah
            // Same flow as the Jeddah branch, using list2 and the Makkah string.
            list1.clear();
            list3.clear();
            list4.clear();
            list5.clear();
            list6.clear();
            final OrdDrivFragVM vm = ViewModelProviders.of(this).get(OrdDrivFragVM.class);
            vm.cleanList();

            adapter.setDataList(new ArrayList<>());
            cityQuery = FirebaseDatabase.getInstance().getReference("كل السائقيين").orderByChild("place")
                    .equalTo("مكة");
            cityListener = cityQuery.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        list2.clear();
                        for (DataSnapshot data : snapshot.getChildren()) {
                            OneNew offer = data.getValue(OneNew.class);
                            list2.add(offer);
                            adapter.setDataList(list2);
                            adapter.notifyDataSetChanged();
                            txtn.setText(String.valueOf(list2.size()));
                        }
                        // Reversed in place after the loop, with the same effect as in the Jeddah
                        // branch.
                        Collections.reverse(list2);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getBaseContext(), "لا يوجد نتائج الان الرجاء التحقق في وقت لاحق ..", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
            adapter.notifyDataSetChanged();
        } else if (position == 3) {  //Ta'if
            // Same flow as the Jeddah branch, using list3 and the Ta'if string.
            list1.clear();
            list2.clear();
            list4.clear();
            list5.clear();
            list6.clear();
            final OrdDrivFragVM vm = ViewModelProviders.of(this).get(OrdDrivFragVM.class);
            vm.cleanList();
            adapter.setDataList(new ArrayList<>());
            cityQuery = FirebaseDatabase.getInstance().getReference("كل السائقيين").orderByChild("place")
                    .equalTo("الطايف");
            cityListener = cityQuery.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        list3.clear();
                        for (DataSnapshot data : snapshot.getChildren()) {
                            OneNew offer = data.getValue(OneNew.class);
                            list3.add(offer);
                            adapter.setDataList(list3);
                            adapter.notifyDataSetChanged();
                            txtn.setText(String.valueOf(list3.size()));
                        }
                        // Reversed after the per-child updates, so the counter already holds the
                        // final match count.
                        Collections.reverse(list3);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getBaseContext(), "لا يوجد نتائج الان الرجاء التحقق في وقت لاحق ..", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
            adapter.notifyDataSetChanged();

        } else if (position == 4) {  //Al-Riyadh
            // Same flow as the Jeddah branch, using list4 and the Riyadh string.
            list1.clear();
            list2.clear();
            list3.clear();
            list5.clear();
            list6.clear();
            final OrdDrivFragVM vm = ViewModelProviders.of(this).get(OrdDrivFragVM.class);
            vm.cleanList();

            adapter.setDataList(new ArrayList<>());
            cityQuery = FirebaseDatabase.getInstance().getReference("كل السائقيين").orderByChild("place")
                    .equalTo("الرياض");
            cityListener = cityQuery.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        list4.clear();
                        for (DataSnapshot data : snapshot.getChildren()) {
                            OneNew offer = data.getValue(OneNew.class);
                            list4.add(offer);
                            adapter.setDataList(list4);
                            adapter.notifyDataSetChanged();
                            txtn.setText(String.valueOf(list4.size()));

                        }
                        // Reversed after the per-child updates, so the counter already holds the
                        // final match count.
                        Collections.reverse(list4);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getBaseContext(), "لا يوجد نتائج الان الرجاء التحقق في وقت لاحق ..", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
            adapter.notifyDataSetChanged();
        } else if (position == 5) {  //Al-Madina Al-Monawara
            // Same flow as the Jeddah branch, using list5 and the two-word Madinah string, which
            // must match the stored "place" value exactly.
            list1.clear();
            list2.clear();
            list3.clear();
            list4.clear();
            list6.clear();
            final OrdDrivFragVM vm = ViewModelProviders.of(this).get(OrdDrivFragVM.class);
            vm.cleanList();

            adapter.setDataList(new ArrayList<>());
            cityQuery = FirebaseDatabase.getInstance().getReference("كل السائقيين").orderByChild("place")
                    .equalTo("المدينة المنورة");
            cityListener = cityQuery.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        list5.clear();
                        for (DataSnapshot data : snapshot.getChildren()) {
                            OneNew offer = data.getValue(OneNew.class);
                            list5.add(offer);
                            adapter.setDataList(list5);
                            adapter.notifyDataSetChanged();
                            txtn.setText(String.valueOf(list5.size()));

                        }
                        // Reversed after the per-child updates, so the counter already holds the
                        // final match count.
                        Collections.reverse(list5);
                        adapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(getBaseContext(), "لا يوجد نتائج الان الرجاء التحقق في وقت لاحق ..", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
            adapter.notifyDataSetChanged();
        } else if (position == 6) { //Al-Dammam
            // Same flow as the Jeddah branch, using list6 and the Dammam string.
            list1.clear();
            list2.clear();
            list3.clear();
            list4.clear();
            list5.clear();
            final OrdDrivFragVM vm = ViewModelProviders.of(this).get(OrdDrivFragVM.class);
            vm.cleanList();

            adapter.setDataList(new ArrayList<>());
            cityQuery = FirebaseDatabase.getInstance().getReference("كل السائقيين").orderByChild("place")
                    .equalTo("الدمام");
            cityListener = cityQuery.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        list6.clear();
                        for (DataSnapshot data : snapshot.getChildren()) {
                            OneNew offer = data.getValue(OneNew.class);
                            list6.add(offer);
                            adapter.setDataList(list6);
                            adapter.notifyDataSetChanged();
                            txtn.setText(String.valueOf(list6.size()));
                        }
                        // Reversed after the per-child updates, so the counter already holds the
                        // final match count.
                        Collections.reverse(list6);
                        adapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(getBaseContext(), "لا يوجد نتائج الان الرجاء التحقق في وقت لاحق ..", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the direct city listener is detached here. The view model's listener is removed by
        // its own onCleared when the ViewModel is cleared.
        if (cityQuery != null) {
            cityQuery.removeEventListener(cityListener);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

        // Shows a short toast when the spinner reports that nothing is selected, and the adapter
        // keeps whatever it last showed.
        Toast.makeText(getBaseContext(), "خطأ", Toast.LENGTH_SHORT).show();
    }
}
