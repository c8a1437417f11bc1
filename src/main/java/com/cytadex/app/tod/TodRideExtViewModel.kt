package com.cytadex.app.tod

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.cytadex.CytadexApplication
import com.cytadex.app.tod.model.TodRide
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import realtime.RideRealTimeInfo

/**
 * Tracks the status of the TOD rides that a screen shows: one [RideStatusListener] per ride,
 * started with the ride's own status; the listener's updates are the ride's state flow.
 */
class TodRideExtViewModel(application: Application) : AndroidViewModel(application) {

    private val listeners = HashMap<String, RideStatusListener>()

    /**
     * The ride's status updates, each paired with the ride's itinerary (null while none is known).
     */
    fun getTodStateFlow(ride: TodRide): Flow<RideItinerary> {
        val listener = listeners.getOrPut(ride.id) {
            RideStatusListener(getApplication<CytadexApplication<*, *, *>>(), MutableStateFlow(null))
        }
        listener.onUpdate(ride.id, RideRealTimeInfo(ride.status))
        return listener.statusFlow.filterNotNull().map { RideItinerary(it, null) }
    }
}
