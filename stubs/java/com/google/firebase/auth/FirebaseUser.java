// Stand-in for Firebase Authentication (firebase-auth), which no registry serves. Sign-in always
// answers signed out, so nothing creates a user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {
    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
