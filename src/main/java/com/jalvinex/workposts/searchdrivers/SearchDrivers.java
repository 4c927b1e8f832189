/*
 * Screen that asks for a driver's number in a dialog and lists the matching drivers. Confirming
 * the dialog gets SrchDrvsVM, registers it with ConnectToFireBase, runs the query, and observes
 * results that are shown newest first. A button switches between list and two-column grid layouts.
 * Tapping a row stages its fields in MoveObj, with a label chosen by its type, and opens
 * ShowOneDriv.
 */
package com.jalvinex.workposts.searchdrivers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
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

public class SearchDrivers extends AppCompatActivity {
    private DrivAdapter adapter;
    private boolean isGrid = false;
    private RecyclerView recyclerView;
    private ImageButton convert;
    private LinearLayout noDataCon;
    private FirebaseAuth mAuth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_drivers);


        // Captured as final for use inside the anonymous listeners.
        final Context conx = getBaseContext();
        noDataCon = findViewById(R.id.noDataCont);
        recyclerView = findViewById(R.id.myRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(conx));


        adapter = new DrivAdapter();
        recyclerView.setAdapter(adapter);
        convert = findViewById(R.id.convert);





        AlertDialog.Builder builder = new AlertDialog.Builder(this);

// Set up the input
        final EditText phoneInput = new EditText(this);
        // The dialog opens as soon as the screen is created; the list stays empty until a number
        // is confirmed.
        builder.setTitle("ادخل رقم السائق");

        builder.setView(phoneInput);

// Set up the buttons
        builder.setPositiveButton("تم", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The text is used exactly as typed, without trimming, so an empty entry still
                // runs a query.
                String phone = phoneInput.getText().toString();

              // The view model is fetched only on confirm, so dismissing the dialog never starts a
              // query.
              final   SrchDrvsVM vm = ViewModelProviders.of(SearchDrivers.this).get(SrchDrvsVM.class);
                ConnectToFireBase.getInstance().setVm(vm);
                // Matches the entered text exactly against each record's photoPath child; see
                // SrchDrvsVM.setData.
                vm.setData(phone);
                // The observer is tied to this activity's lifecycle and is added only when the
                // dialog is confirmed.
                vm.getData().observe(SearchDrivers.this, new Observer<List<OneNew>>() {
                    @Override
                    public void onChanged(List<OneNew> list) {
                        // With no match, the empty-state container stays visible.
                        if(list.size()>0)
                        {

                            noDataCon.setVisibility(View.GONE);
                            // Copying keeps the reversal off the view model's shared list; query
                            // order [A, B, C] becomes C, B, A.
                            List<OneNew> newestFirst = new ArrayList<>(list);
                            Collections.reverse(newestFirst);
                            adapter.setDataList(newestFirst);
                        }
                    }
                });


            }
        });
        // This button does nothing beyond closing the dialog, so no search runs and the screen
        // stays empty.
        builder.setNegativeButton("رجوع", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();







        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isGrid is true, the rows switch back to the single-column layout; otherwise
                // they become a two-column grid.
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
                    // Setting the adapter again makes the rows be recreated with the newly set row
                    // layout.
                    recyclerView.setAdapter(adapter);

                }
            }
        });


        adapter.setOnItemClick(new DrivAdapter.OnItemClick() {
            @Override
            public void onClick(OneNew object) {
                // "hh" gives a 12-hour clock and "a" the AM/PM marker, so 13:05 reads 01:05:00
                // with a PM marker.
                String date = "" + DateFormat.format("yyyy-MM-dd hh:mm:ss a", new Date(object.getTime()));
                  int type = object.getType();
                  // The section label passed to MoveObj depends on the record's type, with three
                  // types handled here.
                  if (type == StaticKeys.ORDER_DRIVER)
                  {
                      MoveObj.getInstance().Start(conx).setDataToMove(object.getPhotoPath(), "طلبات سائقين",
                              date, object.getTitle(), object.getContent());

                  }else if(type == StaticKeys.REVIEW_DRIVER)
                  {  MoveObj.getInstance().Start(conx).setDataToMove(object.getPhotoPath(), "مراجعة سائقين",
                          date, object.getTitle(), object.getContent());


                  }else if(type == StaticKeys.DONE_DRIVER)
                  { MoveObj.getInstance().Start(conx).setDataToMove(object.getPhotoPath(), "مفعل سائقين",
                          date, object.getTitle(), object.getContent());

                  }
                // For a type other than the three above, nothing is staged in MoveObj, yet
                // ShowOneDriv is still started.
                Intent i = new Intent(conx, ShowOneDriv.class);
                // Request code 0; this class defines no onActivityResult.
                startActivityForResult(i, 0);
            }
        });

    }



}
