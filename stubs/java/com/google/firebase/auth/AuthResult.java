// Stand-in for Firebase Authentication (firebase-auth), which no registry serves: the outcome of a
// sign-in, never made in this build.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
