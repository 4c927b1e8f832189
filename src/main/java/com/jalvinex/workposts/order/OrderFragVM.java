/*
 * Loads posts filtered by a type value from a Firebase value listener and publishes them through a
 * MediatorLiveData that OrderActivity observes. setData detaches any earlier query, attaches a new
 * one, and refills one shared list on each snapshot. cleanList empties that list and detaches the
 * query. onCleared does the detaching, and it also runs when the model is cleared.
 */
package com.jalvinex.workposts.order;

import android.app.Application;
import android.util.Log;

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

public class OrderFragVM extends AndroidViewModel {
    public OrderFragVM(Application application) {
        super(application);
    }

    private MediatorLiveData<List<OneNew>> getData = new MediatorLiveData<>();

    /**
     * The same list instance is posted each time and refilled in place, so observers must copy it
     * before they change it.
     */
    private List<OneNew> list = new ArrayList<>() ;

    private Query query;
    private ValueEventListener listener;

    void setData(final int Type) {
            // Called directly so that repeated setData calls don't stack several listeners
            // refilling the same list.
            onCleared();
            query = FirebaseDatabase.getInstance().getReference("كل المنشورات")
                    .orderByChild(StaticKeys.Type)
                    .equalTo(Type);
            listener = query
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Cleared even when the snapshot has no children, but in that case
                            // nothing is posted.
                            list.clear();
                            if (dataSnapshot.exists()) {
                                for (DataSnapshot data : dataSnapshot.getChildren()) {
                                    OneNew oneNew = data.getValue(OneNew.class);
                                    Log.e("TestData" , oneNew.getTitle() + " " ) ;
                                    list.add(oneNew);
                                }
                                getData.postValue(list);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
        // Posts the current list right away, before the first snapshot arrives.
        getData.postValue(list);
    }

    void cleanList() {
        list.clear();
        onCleared();
    }

    public void setDataList(List<OneNew> lis) {
        getData.postValue(lis);
        Log.e("Data" , lis.size() + " " ) ;
    }

    LiveData<List<OneNew>> getData() {
        return getData;
    }

    @Override
    protected void onCleared() {
        // The query is null until setData is first called.
        if (query != null) {
            query.removeEventListener(listener);
        }
    }
}
