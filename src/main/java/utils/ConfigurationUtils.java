package utils;

import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.util.Locale;

/** Reads the device configuration. */
public final class ConfigurationUtils {

    private ConfigurationUtils() {
    }

    /** The configuration's first locale, the one the app's text is shown in. */
    @NonNull
    public static Locale getLocale(@NonNull Configuration configuration) {
        return configuration.getLocales().get(0);
    }
}
