/*
 * Groups small typed wrappers, each pairing a shared preferences key with a default value, for
 * booleans, longs, enum constants and strings. Every getter returns the default when the key is
 * absent. Every setter opens its own editor and commits it with apply(), so the disk write is
 * asynchronous while later reads through the same SharedPreferences see the value. Enum constants
 * are kept as strings: the coder's bytes are Base64-encoded without line breaks, and decoded the
 * same way on read. Only StringKey offers remove, which works on a caller's editor so it can join
 * a larger batch of edits.
 */
package prefs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/** Typed keys of values kept in shared preferences. */
public final class BooleanPreferenceKey {

    /**
     * Not instantiable; the class only holds the nested key types.
     */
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
    /** An enum constant kept under {@link #key} through its coder, {@link #defaultValue} while unset. */
    public static final class Enum<T extends java.lang.Enum<T>> {
        @NonNull
        public final String key;
        @NonNull
        public final serialization.ObjectSerializer<T> coder;
        public final T defaultValue;

        public Enum(@NonNull String key, @NonNull serialization.ObjectSerializer<T> coder, T defaultValue) {
            this.key = key;
            this.coder = coder;
            this.defaultValue = defaultValue;
        }

        public T get(@NonNull SharedPreferences preferences) {
            // A null default marks the key as absent, so decoding runs only on a stored value; an
            // absent key yields defaultValue, which may itself be null.
            String stored = preferences.getString(key, null);
            return stored == null ? defaultValue
                    : serialization.ByteArraySerializer.fromBytes(android.util.Base64.decode(stored, android.util.Base64.NO_WRAP), coder);
        }

        public void set(@NonNull SharedPreferences preferences, T value) {
            // NO_WRAP keeps the encoded text on one line and matches the NO_WRAP decode in get.
            preferences.edit().putString(key, android.util.Base64.encodeToString(serialization.ByteArraySerializer.toBytes(value, coder), android.util.Base64.NO_WRAP)).apply();
        }
    }

    /** A string kept under {@link #key}, {@link #defaultValue} while unset. */
    public static final class StringKey {
        @NonNull
        public final String key;
        public final String defaultValue;

        public StringKey(@NonNull String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public String read(@NonNull SharedPreferences preferences) {
            // defaultValue may be null, so an absent key can read as null.
            return preferences.getString(key, defaultValue);
        }

        public void write(@NonNull SharedPreferences preferences, String value) {
            preferences.edit().putString(key, value).apply();
        }

        public void remove(@NonNull SharedPreferences.Editor editor) {
            // Only queues the removal; nothing changes until the caller applies or commits the
            // editor.
            editor.remove(key);
        }
    }
}
