package prefs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/** Typed keys of values kept in shared preferences. */
public final class BooleanPreferenceKey {

    private BooleanPreferenceKey() {
    }

    /** A boolean kept under {@link #key}, {@link #defaultValue} while unset. */
    public static final class BooleanPreference {
        @NonNull
        public final String key;
        public final boolean defaultValue;

        public BooleanPreference(@NonNull String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean get(@NonNull SharedPreferences preferences) {
            return preferences.getBoolean(key, defaultValue);
        }

        public void set(@NonNull SharedPreferences preferences, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }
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
