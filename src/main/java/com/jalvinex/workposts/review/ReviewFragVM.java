/*
 * Mirrors a live Firebase query for posts of one type into LiveData for ReviewActivity. setData
 * first removes any earlier listener, attaches a new one and posts the current list at once; each
 * later snapshot clears that list and, when it exists, refills and posts it. An error in
 * onCancelled posts nothing, so observers keep the last list.
 */
package com.jalvinex.workposts.review;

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

public class ReviewFragVM extends AndroidViewModel {
    private MediatorLiveData<List<OneNew>> getData = new MediatorLiveData<>();
    /**
     * Shared between the listener callback and setData, and handed to observers as the same object
     * each time.
     */
    private List<OneNew> list = new ArrayList<>();


    public ReviewFragVM(Application application) {


        super(application);

    }

    private Query query;
    private ValueEventListener listener;

    void setData(int Type) {
        onCleared();
        query = FirebaseDatabase.getInstance()
                .getReference("\u0643\u0644 \u0627\u0644\u0645\u0646\u0634\u0648\u0631\u0627\u062a")
                .orderByChild(StaticKeys.Type)
                .equalTo(Type);
        listener = query
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Cleared before refilling so each snapshot replaces, not adds to, the
                        // earlier results; a missing snapshot leaves it empty without a post.
                        list.clear();
                        if (dataSnapshot.exists()) {
                            for (DataSnapshot data : dataSnapshot.getChildren()) {
                                OneNew one = data.getValue(OneNew.class);
                                Log.e("TestData", one.getTitle() + " ");
                                list.add(one);
                            }
                            getData.postValue(list);

                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
        getData.postValue(list);


    }

    /**
     * Lets a caller publish its own list in place of the query results until the next snapshot
     * posts again.
     */
    public void setDataList(List<OneNew> data) {
        getData.postValue(data);
        Log.e("Data", data.size() + " ");
    }

    LiveData<List<OneNew>> getData() {
        return getData;


    }

    @Override
    protected void onCleared() {
        if (query != null) {
            query.removeEventListener(listener);
        }
    }
}
