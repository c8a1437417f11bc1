package prefs

import android.content.Context
import android.content.SharedPreferences

object PrefsProvider {
    /** The store that counts how often each tracking event happened. */
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences = context.getSharedPreferences("events_tracker_store", Context.MODE_PRIVATE)
}
