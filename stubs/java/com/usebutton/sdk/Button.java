// Stand-in for the Button SDK (ride-hailing purchase paths), which no registry serves. Its service
// can't be had here: configuring it reports an error, so it stays unconfigured.
package com.usebutton.sdk;

import android.content.Context;

public final class Button {
    private Button() {
    }

    public static void configure(Context context, String applicationId, ResultCallback callback) {
        callback.onError(new Error("The Button service is not available in this build"));
    }

    public interface ResultCallback {
        void onCompleted();

        void onError(Error error);
    }

    public interface OnConfigureListener {
        void onComplete(Throwable error);
    }
}
