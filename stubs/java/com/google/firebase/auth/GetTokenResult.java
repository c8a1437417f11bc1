// Stand-in for Firebase Authentication (firebase-auth), which no registry serves: a user's token.
// Sign-in always answers signed out, so nothing makes one.
package com.google.firebase.auth;

public abstract class GetTokenResult {
    public abstract String getToken();
}
