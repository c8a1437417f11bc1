/*
 * Runs the drop-off step of the booking order. The location search's pick goes to the view model
 * as the drop-off, and each drop-off state the view model publishes redraws the map, sets the
 * destination title and turns the button on or off. The map and the button both read the state's
 * failure reason, so a drop-off outside the area is still shown and centred but cannot be
 * submitted. When pressed, the button reads the state again, logs the submission and writes only
 * the drop-off into the shared order information.
 */
package app.observers

import analytics.AnalyticsEvent
import app.pickup.prefs.ShowLocationRunnable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.tod.bookingflow.model.FailureReason
import com.cytadex.transit.LocationDescriptor
import com.sanjuan.redtulum.R

/**
 * The booking's drop-off step: the destination, picked in the location search, drawn on the map
 * with the route from the pickup. Its button submits it to the order, which opens the confirmation.
 */
class TodDropOffStepFragment : TodBookingOrderBaseFragment() {

    lateinit var destinationView: TextView

    lateinit var dropOffButton: Button

    override fun onLocationPicked(location: LocationDescriptor) = viewModel.setDropOff(location)

    override fun getScreenType(): String = "tod_order_destination_impression"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.tod_booking_order_drop_off_step_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        destinationView = view.findViewById<TextView>(R.id.destination)!!
        destinationView.setOnClickListener { searchLocation("tod_order_destination") }
        dropOffButton = view.findViewById<Button>(R.id.action)!!
        dropOffButton.setOnClickListener { onActionClicked() }
        viewModel.dropOffLocation.observe(viewLifecycleOwner) { state ->
            val dropOff = state?.dropOffLocation
            if (state != null) {
                // Each state redraws the pickup, the drop-off and the route between them.
                val map = mapPresenter
                // Clearing the marker layer first keeps each redraw from stacking on the markers
                // of earlier states.
                map.mapFragment.clearLayer(map.mapFragment.layers.getMarkerLayer())
                val pickup = state.pickupLocation
                // A pickup with a snapshot id gets the pickup-location icon, and any other pickup
                // gets the trip-start icon.
                map.addLocationMarker(pickup.location,
                    if (pickup.snapshotId != null) R.drawable.wdg_tod_img_pickup_location_24 else R.drawable.img_tod_map_trip_start_24, true)
                if (dropOff != null && FailureReason.OUT_OF_AREA != state.failureReason) {
                    map.addLocationMarker(dropOff, R.drawable.img_tod_map_trip_end_24, true)
                    map.drawRoute(pickup.location.location, dropOff.location, map.ringLineStyle)
                }
                // Out of the area too, the map moves to the drop-off.
                if (dropOff != null) map.runWhenMapReady(ShowLocationRunnable(map, dropOff))
            }
            // With no drop-off, the placeholder text stands in for the title.
            destinationView.text = dropOff?.title ?: getString(R.string.tod_order_map_selection_destination_placeholder)
            // A null state makes the failure check false, so the button stays off until a state
            // arrives with a drop-off and no failure.
            dropOffButton.isEnabled = dropOff != null && FailureReason.NONE == state?.failureReason
        }
    }

    /** Puts the drop-off picked into the order; nothing without one. */
    fun onActionClicked() {
        val dropOff = viewModel.dropOffLocation.value?.dropOffLocation ?: return
        val information = viewModel.orderInformation.value
        submit(AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
            putString(AnalyticsAttributeKey.TYPE, "tod_order_destination_submitted")
            putString(AnalyticsAttributeKey.QUERY_STRING, dropOff.title)
            // A missing order, or a departure time of -1, is logged as leaving now.
            putBoolean(AnalyticsAttributeKey.DEPART_NOW, (information?.departureTime ?: -1L) == -1L)
        }.build())
        // The copy keeps the origin and every other field. With no order information nothing is
        // written, though the click is still logged.
        information?.let { viewModel.orderInformation.value = it.copy(dropOff = dropOff) }
    }
}
