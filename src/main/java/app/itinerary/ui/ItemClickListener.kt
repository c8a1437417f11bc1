/*
 * Handles a click on a list item for one of two adapters, chosen by mode. Mode 0 moves the
 * selection in a shuttle-trip list, redraws the old and new rows, logs a button-click analytics
 * event with the trip id, and enables the fragment's continue button. Every other mode starts
 * navigation for an itinerary card. Each branch casts the adapter and extra to the types it
 * expects.
 */
package app.itinerary.ui

import analytics.AnalyticsEvent
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.compare.ItineraryCompareOnMapActivity
import com.cytadex.app.tod.shuttle.model.TodShuttleTrip
import com.cytadex.itinerary.model.Itinerary

class ItemClickListener(
    val adapter: RecyclerView.Adapter<*>,
    val extra: Parcelable,
    val position: Int,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val shuttleTripsAdapter = adapter as TodShuttleTripsFragment.ShuttleTripsAdapter
                val trip = extra as TodShuttleTrip

                val oldPosition = shuttleTripsAdapter.selectedPosition
                shuttleTripsAdapter.selectedPosition = position
                // -1 means no row was selected yet, so there is no old row to redraw. Clicking the
                // already selected row redraws that row twice.
                if (oldPosition != -1) {
                    shuttleTripsAdapter.notifyItemChanged(oldPosition)
                }
                shuttleTripsAdapter.notifyItemChanged(shuttleTripsAdapter.selectedPosition)

                val fragment = shuttleTripsAdapter.fragment
                fragment.submit(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    .putString(AnalyticsAttributeKey.TYPE, "list_item_clicked")
                    .putString(AnalyticsAttributeKey.TRIP_ID, trip.id)
                    .build())
                // The continue button is enabled only once a trip has been picked.
                fragment.continueButton.isEnabled = true

            }
            else -> {
                // Every mode other than 0 lands here. If adapter or extra is of the wrong type,
                // the cast throws ClassCastException. v must be non-null on this branch.
                val itineraryCardsAdapter = adapter as ItineraryCompareOnMapActivity.ItineraryCardAdapter
                itineraryCardsAdapter.activity.startNavigation(v!!, extra as Itinerary, position)
            }
        }
    }
}
