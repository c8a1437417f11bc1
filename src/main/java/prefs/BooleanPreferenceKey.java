package prefs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/** Typed keys of values kept in shared preferences. */
public final class BooleanPreferenceKey {

    private BooleanPreferenceKey() {
    }

    /** A long kept under {@link #key}, {@link #defaultValue} while unset. */
    public static final class LongPreference {
        @NonNull
        public final String key;
        public final long defaultValue;

        public LongPreference(@NonNull String key, long defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public long get(@NonNull SharedPreferences preferences) {
            return preferences.getLong(key, defaultValue);
        }

        public void set(@NonNull SharedPreferences preferences, long value) {
            preferences.edit().putLong(key, value).apply();
        }
    }
}
