/*
 * Configures the Button SDK with the application context at app startup through the AndroidX
 * Startup Initializer contract, and logs whether configuration succeeded or failed.
 */
package com.cytadex.app.taxi.providers.launch;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.usebutton.sdk.Button;

import java.util.Collections;
import java.util.List;

/**
 * An initializer class used to get Button initialized upon app startup.
 */
public class UberButtonSdkInitializer implements Initializer {

    @Override
    @NonNull
    public final Object create(@NonNull Context context) {
        // The callback only logs the outcome. Neither branch changes app state, so a failed
        // configuration does not stop startup.
        Button.configure(context, "app-xxxxxxxxxxxxxxxx",
                new Button.ResultCallback() {
                    @Override
                    public final void onCompleted() {
                        // Log success.
                        Log.d("ButtonSDK", "Button init success");
                    }

                    @Override
                    public final void onError(Error e) {
                        // Log the error.
                        Log.d("ButtonSDK", "Button init fail: " + e.getMessage());
                    }
                });
        return null;
    }

    @NonNull
    @Override
    public final List<Class<? extends Initializer<?>>> dependencies() {
        // An empty list means no other initializer has to run before this one.
        return Collections.emptyList();
    }
}
