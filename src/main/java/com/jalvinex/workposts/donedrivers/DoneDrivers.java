/*
 * Shows the driver entries of type StaticKeys.DONE_DRIVER as a list or a two-column grid, with the
 * last returned entry first, and shows how many there are. onCreate binds the views, gets the
 * DonDrivFragVM scoped to this activity, passes it to ConnectToFireBase and starts the query. The
 * observer copies and reverses each non-empty list, gives it to DrivAdapter and updates the count.
 * Tapping a row passes that entry's fields to MoveObj and opens ShowOneDriv.
 */
package com.jalvinex.workposts.donedrivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class DoneDrivers extends AppCompatActivity {
    private RecyclerView recyclerView;
    private DrivAdapter adapter;
    /**
     * Starts false to match the initial LinearLayoutManager.
     */
    private boolean isGrid = false;
    private ImageButton convert;
    private LinearLayout noDataCon;
    TextView txtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.done_drivers);
        // Final so the listeners below can use it for layout managers and intents.
        final Context conx = getBaseContext();

        final DonDrivFragVM vm =
                ViewModelProviders.of(DoneDrivers.this).get(DonDrivFragVM.class);
        // Views are bound before the observer is registered.
        noDataCon = findViewById(R.id.noDataCont);
        recyclerView = findViewById(R.id.myRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(conx));
        adapter = new DrivAdapter();
        recyclerView.setAdapter(adapter);
        convert = findViewById(R.id.convert);
        txtn = findViewById(R.id.txtn);

        ConnectToFireBase.getInstance().setVm(vm);
        // Every onCreate starts the query again; setData removes the previous listener first.
        vm.setData(StaticKeys.DONE_DRIVER);
        vm.getData().observe(this, new Observer<List<OneNew>>() {
            @Override
            public void onChanged(@Nullable List<OneNew> list) {

                // Empty lists are skipped, so the empty-state view, the rows and the count all
                // keep their previous state.
                if (list.size() > 0) {
                    noDataCon.setVisibility(View.GONE);
                    // The ViewModel posts its own list, which it refills on each update, so a copy
                    // is reversed here instead of the original.
                    List<OneNew> newestFirst = new ArrayList<>(list);
                    Collections.reverse(newestFirst);
                    adapter.setDataList(newestFirst);
                    adapter.notifyDataSetChanged();
                    // Uses the original list's size, which is the same as the copy's; three
                    // entries show "3".
                    txtn.setText(String.valueOf(list.size()));

                }
            }
        });
        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row layout is changed before the adapter is set again, so rows are rebuilt
                // with that layout. The icon shows the mode the next tap switches to.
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
                    // Two columns in grid mode.
                    recyclerView.setLayoutManager(new GridLayoutManager(conx, 2));
                    recyclerView.setAdapter(adapter);
                }

            }
        });


        adapter.setOnItemClick(new DrivAdapter.OnItemClick() {
            @Override
            public void onClick(OneNew data) {
                // Epoch milliseconds are formatted on a 12-hour clock with an AM/PM marker, so
                // 14:05:09 appears as 02:05:09 PM.
                String x = DateFormat.format("yyyy-MM-dd hh:mm:ss a", new Date(data.getTime())) + "";
                // A fixed label string goes in second place; the other values come from the tapped
                // entry.
                MoveObj.getInstance().Start(conx).setDataToMove(data.getPhotoPath(),
                        "\u0627\u0644\u0633\u0627\u0626\u0642\u064a\u0646 \u0627\u0644\u0645\u0641\u0639\u0644\u064a\u0646",
                        x, data.getTitle(), data.getContent());

                // Started only after MoveObj has received the data; it uses request code 0.
                Intent intent = new Intent(conx, ShowOneDriv.class);
                startActivityForResult(intent, 0);
            }
        });
    }

}
