// Stand-in for Firebase Authentication (firebase-auth), which no registry serves. There is no
// sign-in service in this build: the app is always signed out, so there is no current user.
package com.google.firebase.auth;

public final class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }
}
