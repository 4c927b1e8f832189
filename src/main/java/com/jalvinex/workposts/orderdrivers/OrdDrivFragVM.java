/*
 * Keeps a LiveData list of OneNew items read from a Firebase Realtime Database query that keeps
 * only children whose StaticKeys.Type value equals a given type. setData detaches the previous
 * listener through onCleared, then attaches a value listener that refills one shared list on every
 * snapshot and posts it. cleanList empties that list and detaches the listener. setDataList lets
 * outside code post any list straight to the same LiveData.
 */
package com.jalvinex.workposts.orderdrivers;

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

public class OrdDrivFragVM extends AndroidViewModel {
    /**
     * Used as a plain mutable LiveData, since no sources are added. Values go in through
     * postValue, so they can be set from any thread and are delivered to observers on the main
     * thread.
     */
    private  MediatorLiveData<List<OneNew>> getData = new MediatorLiveData<>();


    /**
     * One list is reused for every snapshot, so each post hands observers this same instance, and
     * later clears change what they hold.
     */
    private List<OneNew> list = new ArrayList<>();

    public OrdDrivFragVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Kept so the next setData, cleanList or onCleared can detach the listener that was attached
     * last.
     */
    private Query query;
    private ValueEventListener listener;

    void setData(int type) {
        // Detaching first stops repeated setData calls from stacking listeners that would each
        // refill the shared list.
        onCleared();
        query = FirebaseDatabase.getInstance().getReference("كل السائقيين").orderByChild(StaticKeys.Type)
                .equalTo(type);
        listener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Clearing before the loop makes each snapshot replace the contents instead of
                // appending to them. When no child matches, the list stays cleared but nothing is
                // posted.
                list.clear();
                if (snapshot.exists()){
                    for (final DataSnapshot data : snapshot.getChildren()) {
                        OneNew offer = data.getValue(OneNew.class);
                        list.add(offer);
                    }
                    getData.postValue(list);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Posts the current contents before the first snapshot arrives, which is empty after
        // cleanList.
        getData.postValue(list);

    }
    void  cleanList(){
        list.clear();
        onCleared();
    }

 public    void setDataList(List<OneNew> lis) {
        getData.postValue(lis);
        Log.e("Data",lis.size()+" ");
    }
    LiveData<List<OneNew>> getData() {

        return getData;
    }

    @Override
    protected void onCleared() {
        // Query and listener are always assigned together, so a non-null query means there is a
        // listener to remove.
        if (query != null) {
            query.removeEventListener(listener);
        }
    }
}
