package itinerarylist

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Builds an itinerary row's content view for one of [ItineraryListMapper]'s view types. */
enum class ItineraryViewFactory(val viewType: Int) {
    /** A line of text: the itinerary's times. */
    SUMMARY(ItineraryListMapper.SUMMARY.viewType) {
        override fun createView(parent: ViewGroup): View = TextView(parent.context)
    };

    abstract fun createView(parent: ViewGroup): View

    companion object {
        @JvmStatic
        fun forViewType(viewType: Int): ItineraryViewFactory = entries.first { it.viewType == viewType }
    }
}
