/*
 * Process-wide singleton that loads posts of one type from the posts node into one shared list.
 * getNewsByType starts a one-shot query and returns that list at once. The list is cleared and
 * refilled only later, when the query callback runs. Until then a caller sees the previous results
 * and must read the same list object afterwards to get the new ones.
 */
package com.jalvinex.workposts;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class ConnectToFireBase {
    private List<OneNew> list;
    private static final ConnectToFireBase obj = new ConnectToFireBase();
    private AndroidViewModel viewModel;

    public void setVm(AndroidViewModel viewModel) {
        this.viewModel = viewModel;
    }

    private ConnectToFireBase() {
        list = new ArrayList<>();
    }

    public static synchronized ConnectToFireBase getInstance() {
        return obj;
    }

    public List<OneNew> getNewsByType(int type) {
        FirebaseDatabase.getInstance().getReference("كل المنشورات").orderByChild(StaticKeys.Type).equalTo(type).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Because the list is cleared first, overlapping calls end with whichever response
                // arrives last, and a type with no matches leaves the list empty.
                list.clear();
                if (snapshot.exists()) {
                    for (DataSnapshot dS : snapshot.getChildren()) {
                        OneNew oN = dS.getValue(OneNew.class);
                        Log.e("Data", oN.getTime() + " ");
                        list.add(oN);
                    }
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        return list;
    }
}
