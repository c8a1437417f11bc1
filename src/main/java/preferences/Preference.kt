package preferences

import android.content.SharedPreferences

/** Typed keys of values kept in shared preferences. */
object Preference {
    /** A boolean kept under [name], [defaultValue] while unset. */
    class BooleanPreferenceKey(val name: String, val defaultValue: Boolean) {
        fun get(preferences: SharedPreferences): Boolean = preferences.getBoolean(name, defaultValue)

        fun set(preferences: SharedPreferences, value: Boolean) = preferences.edit().putBoolean(name, value).apply()
    }
}
