// Stand-in for Firebase's signed-in user (see FirebaseAuth): known by its phone number.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
