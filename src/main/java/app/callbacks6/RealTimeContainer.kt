package app.callbacks6

import android.content.Context
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg
import com.cytadex.transit.Schedule

/**
 * Holds the real-time information of a screen's itineraries and hands each new snapshot to the
 * screen while it is started. The last snapshot stays readable for binding views.
 */
abstract class RealTimeContainer(val context: Context) {

    /** One real-time snapshot: the real-time schedule of each wait leg that has one. */
    class RealTimeInfo(val schedules: Map<WaitToTransitLineLeg, Schedule>) {

        /** The leg's real-time schedule, or null when the snapshot holds none for it. */
        fun getSchedule(leg: WaitToTransitLineLeg): Schedule? = schedules[leg]
    }

    /** The itineraries whose real-time information this container holds. */
    val itineraries: MutableList<Itinerary> = ArrayList()

    var lastRealTimeInfo: RealTimeInfo? = null
        private set

    var isStarted = false
        private set

    /** A new list of itineraries drops the snapshot of the old one. */
    fun setItineraries(itineraries: List<Itinerary>) {
        this.itineraries.clear()
        this.itineraries.addAll(itineraries)
        lastRealTimeInfo = null
    }

    /** Starts handing on snapshots, beginning with the last one kept. */
    fun start() {
        isStarted = true
        lastRealTimeInfo?.let { onRealTimeInfo(it) }
    }

    fun stop() {
        isStarted = false
    }

    /** Keeps a new snapshot and hands it on while started. */
    fun setRealTimeInfo(realTimeInfo: RealTimeInfo) {
        lastRealTimeInfo = realTimeInfo
        if (isStarted) onRealTimeInfo(realTimeInfo)
    }

    open fun onRealTimeInfo(itineraryRealTimeInfo: RealTimeInfo) {
        refreshViews(itineraryRealTimeInfo)
    }

    /** Rebinds the screen's views to a snapshot. */
    open fun refreshViews(realTimeInfo: RealTimeInfo) {}
}
