// Stand-in for Firebase Remote Config (firebase-config), which no registry serves: the error that a
// remote-config call fails with.
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigException extends FirebaseException {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
