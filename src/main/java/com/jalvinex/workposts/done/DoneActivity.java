/*
 * Shows the posts whose type is StaticKeys.DONE as a list or a two-column grid, with the last item
 * returned by the database shown first. onCreate gets the DoneFragVM scoped to this activity,
 * passes it to the ConnectToFireBase singleton and starts its database query. The observer then
 * copies each non-empty list, reverses it and gives it to MyAdapter. A toggle button changes the
 * row layout and the layout manager together, a floating button opens AddDriver, and tapping a row
 * passes that post's fields to MoveObj before ShowOneArt is opened.
 */
package com.jalvinex.workposts.done;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalvinex.workposts.AddDriver;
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

public class DoneActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private MyAdapter adapter;
     /**
      * Starts false to match the LinearLayoutManager set in onCreate; the toggle below flips it.
      */
     private boolean isGrid = false;
     private ImageButton convert;
    private LinearLayout noDataCon;

     FloatingActionButton addmpost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        // Final so the listeners below can reuse it for layout managers and intents.
        final Context conx = getBaseContext();

        final DoneFragVM vm =
                ViewModelProviders.of(DoneActivity.this).get(DoneFragVM.class);
        ConnectToFireBase.getInstance().setVm(vm);
        // Each onCreate calls this, including after rotation when the same ViewModel is returned;
        // setData first removes the previous listener, so only one query stays active.
        vm.setData(StaticKeys.DONE);
        vm.getData().observe(this, new Observer<List<OneNew>>() {
            @Override
            public void onChanged(@Nullable List<OneNew> list) {

                Log.e("data Size", "" + list.size());
                // An empty list changes nothing here, so the empty-state view and the adapter rows
                // keep their previous state.
                if (list.size() > 0) {
                    noDataCon.setVisibility(View.GONE);
                    // Copy before reversing, because the ViewModel posts its own list instance and
                    // refills it on every update; reversing in place would reorder its data. For
                    // example, [A, B, C] is shown as [C, B, A].
                    List<OneNew> newestFirst = new ArrayList<>(list);
                    Collections.reverse(newestFirst);
                    adapter.setDataList(newestFirst);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // This is assigned after the observer is registered, which still works: LiveData only
        // delivers values once the activity is started, and that happens after onCreate returns.
        noDataCon = findViewById(R.id.noDataCont);

        recyclerView = findViewById(R.id.myRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(conx));
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        convert = findViewById(R.id.convert);
        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches set the row layout before attaching the adapter again. Setting the
                // adapter again drops the views already built, so every row is recreated with the
                // new layout. The icon shows the mode the next tap switches to.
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
        addmpost = findViewById(R.id.addpost);
        addmpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AddDriver.class);
                // Request code 0 is also used for the row-click launch below.
                startActivityForResult(intent, 0);
            }
        });
        adapter.setOnItemClick(new MyAdapter.OnItemClick() {
            @Override
            public void onClick(OneNew data) {
                // The post time is read as epoch milliseconds and formatted on a 12-hour clock
                // with an AM/PM marker, so 14:05:09 appears as 02:05:09 PM after the date.
                String x = DateFormat.format("yyyy-MM-dd hh:mm:ss a", new Date(data.getTime())) + "";
                // The data is given to the MoveObj singleton before ShowOneArt starts. The second
                // argument is a fixed label string, not a field of the post.
                MoveObj.getInstance().Start(conx).setDataToMove(data.getPhotoPath(),
                        "\u062a\u0645 \u062f\u0641\u0639 \u0627\u0644\u0639\u0645\u0648\u0644\u0629", x, data.getTitle(),
                        data.getContent());

                Intent intent = new Intent(conx, ShowOneArt.class);
                startActivityForResult(intent, 0);
            }
        });

    }
}
