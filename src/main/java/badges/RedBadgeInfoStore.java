/*
 * Reads the count of unseen red badges from a private preferences file through one lazily made,
 * process-wide instance that get synchronizes.
 */
package badges;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/** The count of red badges waiting to be seen, kept in the app's preferences. */
public final class RedBadgeInfoStore {

    private static final String PREFS_NAME = "red_badge_info";
    private static final String KEY_COUNT = "count";

    private static RedBadgeInfoStore instance;

    private final SharedPreferences prefs;

    private RedBadgeInfoStore(@NonNull Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @NonNull
    public static synchronized RedBadgeInfoStore get(@NonNull Context context) {
        if (instance == null) {
            // The application context is stored rather than the caller's, so the shared instance
            // keeps no screen's context.
            instance = new RedBadgeInfoStore(context.getApplicationContext());
        }
        return instance;
    }

    public int getCount() {
        // With no count stored this is 0, so hasBadge is false.
        return prefs.getInt(KEY_COUNT, 0);
    }

    public boolean hasBadge() {
        return getCount() > 0;
    }
}
