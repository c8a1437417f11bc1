package privacy;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The user's acceptance of the privacy policy, kept in the app's preferences. Until the user
 * accepts it, there are none.
 */
public final class PrivacyFlags {

    private static final String PREFS_NAME = "privacy_flags";
    private static final String KEY_ACCEPTED_TIME = "accepted_time";

    /** When the user accepted the policy, in epoch milliseconds. */
    public final long acceptedTime;

    public PrivacyFlags(long acceptedTime) {
        this.acceptedTime = acceptedTime;
    }

    /** The stored flags, or null when the user has not accepted the policy. */
    @Nullable
    public static PrivacyFlags get(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.contains(KEY_ACCEPTED_TIME)
                ? new PrivacyFlags(preferences.getLong(KEY_ACCEPTED_TIME, 0)) : null;
    }

    /** Records that the user accepted the policy now. */
    public static void accept(@NonNull Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_ACCEPTED_TIME, System.currentTimeMillis()).apply();
    }
}
