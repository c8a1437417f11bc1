/*
 * Gives the locale of a context's resources, taken as the first entry of its configuration's
 * locale list through ConfigurationUtils.
 */
package utils;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Locale;

/** The locale that a context's resources show. */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    @NonNull
    public static Locale getLocale(@NonNull Context context) {
        return ConfigurationUtils.getLocale(context.getResources().getConfiguration());
    }
}
