// Stand-in for Firebase's phone sign-in (com.google.firebase:firebase-auth), a sign-in service that
// is not rebuilt: the signed-in user's phone number is the system property workposts.phone;
// without it nobody is signed in.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String phone = System.getProperty("workposts.phone");
        return phone == null || phone.isEmpty() ? null : new FirebaseUser(phone);
    }
}
