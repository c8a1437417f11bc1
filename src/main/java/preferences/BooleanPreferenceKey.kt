package preferences

import android.content.SharedPreferences

/** Typed keys of values kept in shared preferences. */
object BooleanPreferenceKey {
    /** A long kept under [key], [defaultValue] while unset. */
    class LongPreference(val key: String, val defaultValue: Long) {
        fun get(sp: SharedPreferences): Long = sp.getLong(key, defaultValue)
    }
}
