package com.cytadex.app;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.CytadexApplication;

/** The app's application classes as seen from any of its contexts. */
public final class ApplicationUtils {

    private ApplicationUtils() {
    }

    /** The app context of the context's application, which is of the given class. */
    @NonNull
    public static <C extends CytadexAppContext> C get(@NonNull Context context,
                                                      @NonNull Class<? extends CytadexApplication<?, ?, C>> applicationClass) {
        return applicationClass.cast(context.getApplicationContext()).getAppContext();
    }
}
