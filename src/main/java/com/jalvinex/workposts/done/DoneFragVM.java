/*
 * Holds the posts of one type for DoneActivity and keeps them current from a live Firebase
 * Realtime Database query. setData removes any earlier listener, then queries a fixed top-level
 * node for children whose StaticKeys.Type field equals the given type. On every change it refills
 * one shared list and posts it through getData. setDataList lets outside code post a replacement
 * list through the same LiveData.
 */
package com.jalvinex.workposts.done;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.jalvinex.workposts.OneNew;
import com.jalvinex.workposts.StaticKeys;

import java.util.ArrayList;
import java.util.List;

public class DoneFragVM extends AndroidViewModel {


    /**
     * MediatorLiveData is used here as a plain settable holder; this class adds no sources to it.
     */
    private MediatorLiveData<List<OneNew>> getData = new MediatorLiveData<>();


    /**
     * One list is reused for every snapshot, so each post gives observers this same instance.
     */
    private List<OneNew> list =
            new ArrayList<>();
    public DoneFragVM(@NonNull Application application) {
        super(application);

    }
    private Query query;
    private ValueEventListener listener;

    void setData(int type){
        // Removes the previous listener so that repeated calls leave only one query attached.
        onCleared();
        query = FirebaseDatabase.getInstance().getReference("\u0643\u0644 \u0627\u0644\u0645\u0646\u0634\u0648\u0631\u0627\u062a")
                .orderByChild(StaticKeys.Type).equalTo(type);
        listener = query
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        // Cleared first so each snapshot replaces the contents instead of adding
                        // to them. When the snapshot does not exist, nothing is posted and
                        // observers keep the last value they received.
                        list.clear();
                        if (snapshot.exists()) {
                            for (DataSnapshot s : snapshot.getChildren()
                            ) {
                                // Maps each matching child onto OneNew.
                                OneNew n = s.getValue(OneNew.class);
                                    Log.e("TestData",n.getTitle() + " ");

                                list.add(n);


                            }

                            getData.postValue(list);


                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
        // Posted right away, before the first callback arrives, so observers get the list's
        // current contents; on the first call that list is empty.
        getData.postValue(list);

    }
    public void setDataList(List<OneNew> oneNewList){

        // The list must not be null, because its size is logged.
        getData.postValue(oneNewList);
        Log.e("Data",oneNewList.size() + " " );
    }
    LiveData<List<OneNew>> getData(){
        return getData;
    }

    @Override
    protected void onCleared() {
        // query stays null until setData has run once, so nothing is removed before then. The
        // framework also calls this when the ViewModel is destroyed.
        if (query != null) {
            query.removeEventListener(listener);
        }
    }
}
