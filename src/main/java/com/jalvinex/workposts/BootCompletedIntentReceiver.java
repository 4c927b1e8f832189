/*
 * Handles only broadcasts with the custom action NotifiAutoDelete, deleting the newpostnotifi
 * child under the posts node; all other actions are ignored.
 */
package com.jalvinex.workposts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.database.FirebaseDatabase;

public class BootCompletedIntentReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        if ("NotifiAutoDelete".equals(intent.getAction())) {
            FirebaseDatabase.getInstance().getReference("كل المنشورات").child("newpostnotifi").removeValue();


        }
    }
}
