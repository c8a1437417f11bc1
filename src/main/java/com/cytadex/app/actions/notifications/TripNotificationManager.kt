/*
 * Keeps the single current trip notification in memory. It loads the value lazily from a private
 * preferences file on first read and writes changes back there.
 */
package com.cytadex.app.actions.notifications

import android.content.Context
import androidx.core.content.edit
import com.cytadex.app.home.dashboard.suggestions.SuggestionUpdates
import com.cytadex.app.home.dashboard.suggestions.UpdateType
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

object TripNotificationManager {
    private val loaded = AtomicBoolean()
    private val cachedNotification = AtomicReference<TripNotification?>()
    private val preferences = TripNotificationPreferences()

    @JvmStatic
    fun getTripNotification(context: Context): TripNotification? {
        // Double-checked load: the lock is taken only until the first read completes. The cache is
        // set before the flag, so a thread that sees the flag also sees the value.
        if (!loaded.get()) {
            synchronized(this) {
                if (!loaded.get()) {
                    val prefs = context.getSharedPreferences("com_cytadex_trip_notifications", Context.MODE_PRIVATE)
                    cachedNotification.set(preferences.get(prefs))
                    loaded.set(true)
                }
            }
        }
        return cachedNotification.get()
    }

    @JvmStatic
    fun setTripNotification(context: Context, tripNotification: TripNotification?) {
        // Reading first loads a cold cache before the comparison. An equal value writes nothing
        // and triggers no suggestion refresh.
        if (getTripNotification(context) != tripNotification) {
            if (tripNotification != null) {
                cachedNotification.set(tripNotification)
                preferences.save(context.getSharedPreferences("com_cytadex_trip_notifications", Context.MODE_PRIVATE), tripNotification)
                loaded.set(true)
            } else {
                cachedNotification.set(null)
                // Null removes the stored keys rather than writing empty values.
                context.getSharedPreferences("com_cytadex_trip_notifications", Context.MODE_PRIVATE).edit { preferences.clear(this) }
                loaded.set(true)
            }
            SuggestionUpdates.update(UpdateType.REFRESH)
        }
    }
}
