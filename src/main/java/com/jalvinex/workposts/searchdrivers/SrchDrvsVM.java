/*
 * Keeps a live list of driver records whose photoPath child equals a given string and exposes it
 * as LiveData. setData detaches any earlier listener, queries a fixed database node, and refills
 * one shared list on every snapshot before posting it. onCleared is called both by the framework
 * and by setData, so only the latest query feeds the list. cleanList and setDataList let callers
 * empty the buffer or post their own list.
 */
package com.jalvinex.workposts.searchdrivers;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.jalvinex.workposts.OneNew;

import java.util.ArrayList;
import java.util.List;

public class SrchDrvsVM extends AndroidViewModel {
    /**
     * Each post hands observers the list object itself, the same instance that later snapshots
     * clear and refill.
     */
    private MediatorLiveData<List<OneNew>> getData = new MediatorLiveData<>();
    private List<OneNew> list = new ArrayList<>();
    public SrchDrvsVM(@NonNull Application application) {
        super(application);
    }


    /**
     * Query and listener are kept together so onCleared removes the listener from the query it was
     * registered on.
     */
    private Query query;
    private ValueEventListener listener;

    void setData(String phone) {
        // Detaches the previous search's listener, so an older number stops feeding list once a
        // new search starts.
        onCleared();
        DatabaseReference database = FirebaseDatabase.getInstance().getReference("كل السائقيين");
        // Equality only, with no prefix or partial match: entering 0500 returns only records whose
        // photoPath is exactly "0500".
        query = database.orderByChild("photoPath").equalTo(phone);
        listener = query.addValueEventListener(new
                                                                                         ValueEventListener() {
                                                                                             @Override
                                                                                             public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                                                 // Clearing first means each post holds only the
                                                                                                 // current snapshot's matches.
                                                                                                 list.clear();
                                                                                                 // When nothing matches, list is left empty and
                                                                                                 // nothing is posted, so observers keep their last
                                                                                                 // value.
                                                                                                 if (dataSnapshot.exists()) {
                                                                                                     for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                                                                                                         OneNew data = dataSnapshot1.getValue(OneNew.class);
                                                                                                         list.add(data);
                                                                                                     }
                                                                                                     getData.postValue(list);
                                                                                                 }
                                                                                             }

                                                                                             @Override
                                                                                             public void onCancelled(@NonNull DatabaseError databaseError) {

                                                                                             }
                                                                                         });


        // Posts immediately with the current contents, usually empty before the first snapshot;
        // postValue delivers on the main thread, and a later post made before delivery replaces
        // it.
        getData.postValue(list);
    }

    void cleanList() {
        // Empties the buffer without posting, so observers are not told until the next post.
        list.clear();
    }


    public void setDataList(List<OneNew> dataList) {
        // Posts the caller's list instead of query results and logs its size at error level.
        getData.postValue(dataList);
        Log.e("Data", dataList.size() + " ");
    }

    LiveData<List<OneNew>> getData() {
        return getData;
    }

    @Override
    protected void onCleared() {
        // Guards the first setData call and a view model that never ran a search.
        if (query != null) {
            query.removeEventListener(listener);
        }
    }
}
