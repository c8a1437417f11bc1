package itinerarylist

import android.view.ViewGroup
import android.widget.TextView
import com.cytadex.app.itinerary2.ItineraryActivity2
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg
import com.cytadex.util.time.Time
import app.callbacks6.RealTimeContainer
import com.sanjuan.redtulum.R
import holders.ClickTagHolder

/**
 * Binds an itinerary to a row whose content view [ItineraryViewFactory] built for the same view
 * type, in the row's itinerary container.
 */
enum class ItineraryListMapper(val viewType: Int) {
    /** The itinerary's departure and arrival times. */
    SUMMARY(0) {
        override fun bind(holder: ClickTagHolder, itinerary: Itinerary, extra: Any?) {
            val view = holder.getViewById<ViewGroup>(R.id.itinerary_container).getChildAt(0) as TextView
            view.text = ItineraryActivity2.timeRange(view.context, itinerary.firstLeg.startTime, itinerary.lastLeg.endTime)
        }

        /**
         * The arrival moves by the first wait leg's real-time delay: the gap between its next
         * real-time departure and the planned boarding time.
         */
        override fun bindRealTime(holder: ClickTagHolder, itinerary: Itinerary, realTimeInfo: RealTimeContainer.RealTimeInfo?) {
            val leg = itinerary.legs.firstOrNull { it is WaitToTransitLineLeg } as WaitToTransitLineLeg? ?: return
            val planned = leg.endTime
            val next = realTimeInfo?.getSchedule(leg)?.getFirstTimeFrom(System.currentTimeMillis()) ?: return
            val end = itinerary.lastLeg.endTime
            val view = holder.getViewById<ViewGroup>(R.id.itinerary_container).getChildAt(0) as TextView
            view.text = ItineraryActivity2.timeRange(view.context, itinerary.firstLeg.startTime,
                Time(end.timeMillis + next.timeMillis - planned.timeMillis, true))
        }
    };

    abstract fun bind(holder: ClickTagHolder, itinerary: Itinerary, extra: Any?)

    abstract fun bindRealTime(holder: ClickTagHolder, itinerary: Itinerary, realTimeInfo: RealTimeContainer.RealTimeInfo?)

    companion object {
        @JvmStatic
        fun forItinerary(itinerary: Itinerary): ItineraryListMapper = SUMMARY

        @JvmStatic
        fun from(viewType: Int): ItineraryListMapper = entries.first { it.viewType == viewType }
    }
}
