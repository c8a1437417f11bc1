/*
 * Checks that setTripNotification stores a notification in the com_cytadex_trip_notifications
 * preferences and posts REFRESH to SuggestionUpdates, and that passing null clears it. The stored
 * value is read both through the manager and through TripNotificationPreferences on the raw
 * preferences.
 */
package com.cytadex.app.actions.notifications

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.home.dashboard.suggestions.SuggestionUpdates
import com.cytadex.app.home.dashboard.suggestions.UpdateType
import com.cytadex.network.model.ServerId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class TripNotificationManagerTest {

    @Test
    fun aSetNotificationIsStoredAndRefreshesTheSuggestionsAndClearingRemovesIt() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val prefs = context.getSharedPreferences("com_cytadex_trip_notifications", Context.MODE_PRIVATE)
        val notification = TripNotification(ServerId(5), ServerId(9), 1_000L, 2_000L)

        TripNotificationManager.setTripNotification(context, notification)
        // The looper is idled so that the update has been posted before SuggestionUpdates is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(UpdateType.REFRESH, SuggestionUpdates.updates.value)
        assertEquals(notification, TripNotificationPreferences().get(prefs))

        TripNotificationManager.setTripNotification(context, null)
        assertNull(TripNotificationManager.getTripNotification(context))
        assertNull(TripNotificationPreferences().get(prefs))
        // An empty key set shows that clearing removes the keys rather than leaving empty values
        // behind.
        assertEquals(emptySet<String>(), prefs.all.keys)
    }
}
