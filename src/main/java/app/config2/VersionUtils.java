/*
 * Defines a version name string, a string preference key stored as
 * "dismissedVersionNameMajorMinor" that defaults to an empty string, and a check that the app
 * configuration's version code is above 1744.
 */
package app.config2;

import android.content.Context;

import androidx.annotation.NonNull;

import config.ConfigKeys;
import config.AppConfiguration;
import prefs.BooleanPreferenceKey;

/** Version helpers and the preference key of the dismissed version name. */
public final class VersionUtils {

    @NonNull
    public static final String VERSION_NAME = "5.176";

    @NonNull
    public static final BooleanPreferenceKey.StringKey DISMISSED_VERSION_NAME_KEY =
            new BooleanPreferenceKey.StringKey("dismissedVersionNameMajorMinor", "");

    public static boolean isServerVersionSupported(@NonNull Context context) {
        AppConfiguration config = AppConfiguration.get(context.getApplicationContext());
        // Returns false when no configuration is available. The comparison is strict, so a version
        // code of 1744 gives false and 1745 gives true.
        return config != null && config.get(ConfigKeys.VERSION_CODE).intValue() > 1744;
    }
}
