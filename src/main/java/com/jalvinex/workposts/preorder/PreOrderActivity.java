/*
 * Lists the posts whose type child equals StaticKeys.PRE_ORDER, with a button that switches
 * between a single-column list and a two-column grid. PreOrderFragVM is pointed at that type and
 * observed; each non-empty list it posts is copied, reversed and given to MyAdapter. Tapping a row
 * stores that post's fields in the MoveObj singleton and then starts ShowOneArt with a bare
 * intent.
 */
package com.jalvinex.workposts.preorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class PreOrderActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    private LinearLayout noDataCon;
    private ImageButton convert;
    /**
     * False while the single-column list is showing; the button handler reads it to choose the
     * other mode and then flips it.
     */
    private boolean isGrid = false;

    private MediatorLiveData<List<OneNew>> getData = new MediatorLiveData<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_order);
        final Context conx = getBaseContext();
        final PreOrderFragVM vm = ViewModelProviders.of(PreOrderActivity.this).get(PreOrderFragVM.class);
        ConnectToFireBase.getInstance().setVm(vm);
        // The view model drops any listener from an earlier call before attaching the query for
        // this type.
        vm.setData(StaticKeys.PRE_ORDER);


        vm.getData().observe(this, new Observer<List<OneNew>>() {
            @Override
            public void onChanged(final List<OneNew> allDataItems) {
                Log.e("data Size",allDataItems.size() + "");
                // An empty list leaves the adapter and the no-data container as they were.
                if (allDataItems.size()>0){
                    noDataCon.setVisibility(View.GONE);
                    // Copy first because the view model clears and refills this same list on every
                    // update; an arriving [A, B, C] is shown as C, B, A.
                    List<OneNew> newestFirst = new ArrayList<>(allDataItems);
                    Collections.reverse(newestFirst);
                    adapter.setDataList(newestFirst);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        noDataCon = findViewById(R.id.noDataCont);
        recyclerView = findViewById(R.id.myRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(conx));
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

        convert = findViewById(R.id.convert);
        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isGrid) {
                    convert.setImageResource(R.drawable.ic_grid);
                    adapter.setmLayout(R.layout.row_artical);
                    recyclerView.setLayoutManager(new LinearLayoutManager(conx));
                    // Setting the adapter again after the layout manager swap makes the rows bind
                    // afresh with the row layout just given to the adapter.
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
        adapter.setOnItemClick(new MyAdapter.OnItemClick() {
            @Override
            public void onClick(OneNew oneDataItems) {
                // Date reads getTime as epoch milliseconds; hh with a gives a 12-hour clock, so
                // hour 14 prints as 02 plus the PM marker.
                Object dateFormat = DateFormat.format("yyyy-MM-dd hh:mm:ss a", new Date(oneDataItems.getTime()));
                String time_show = dateFormat + "";
                // The intent below carries no extras, so the post's fields are stored here before
                // the activity starts.
                MoveObj.getInstance()
                        .Start(conx)
                        .setDataToMove(oneDataItems.getPhotoPath(), "طلب مشاوير شهرية جديدة", time_show, oneDataItems.getTitle(),oneDataItems.getContent());
                Intent intent = new Intent(conx, ShowOneArt.class);
                startActivityForResult(intent, 0);

            }
        });


    }
}
