// Stand-in for Firebase's ValueEventListener (see FirebaseDatabase).
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {
    void onDataChange(@NonNull DataSnapshot snapshot);

    /**
     * This stub never calls onCancelled.
     */
    void onCancelled(@NonNull DatabaseError error);
}
