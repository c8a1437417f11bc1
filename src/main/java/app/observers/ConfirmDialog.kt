package app.observers

import analytics.AnalyticsEvent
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
 * The booking's pickup step: the origin, picked in the location search, with the pickup offered
 * there drawn on the map. Its button submits the pickup to the order, which opens the drop-off step.
 */
class ConfirmDialog : TodBookingOrderBaseFragment() {

    lateinit var originView: TextView

    lateinit var confirmButton: Button

    override fun onLocationPicked(location: LocationDescriptor) = viewModel.setOrigin(location)

    override fun getScreenType(): String = "tod_order_origin_impression"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.tod_booking_order_pickup_step_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        originView = view.findViewById<TextView>(R.id.origin)!!
        originView.setOnClickListener { searchLocation("tod_order_origin") }
        confirmButton = view.findViewById<Button>(R.id.action)!!
        confirmButton.setOnClickListener { onActionClicked() }
        // Only a successful resource counts. A failed or absent one is treated as no state, which
        // clears the origin title and turns the button off.
        viewModel.pickupLocationState.observe(viewLifecycleOwner) { resource ->
            val state = if (resource != null && resource.success) resource.data else null
            mapPresenter.updatePickupState(state)
            originView.text = state?.origin?.title
            // The button needs both a pickup and no failure, so a pickup that comes with any other
            // failure reason leaves it off.
            confirmButton.isEnabled = state?.pickupLocation != null && FailureReason.NONE == state.failureReason
        }
    }

    /** Puts the pickup offered into the order, keeping its service, provider and time; nothing without one. */
    fun onActionClicked() {
        val resource = viewModel.pickupLocationState.value
        val pickedLocation = (if (resource != null && resource.success) resource.data else null)?.pickupLocation ?: return
        val information = viewModel.orderInformation.value
        submit(AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
            putString(AnalyticsAttributeKey.TYPE, "tod_order_origin_submitted")
            putString(AnalyticsAttributeKey.QUERY_STRING, pickedLocation.location.title)
            // A missing order, or a departure time of -1, is logged as leaving now.
            putBoolean(AnalyticsAttributeKey.DEPART_NOW, (information?.departureTime ?: -1L) == -1L)
        }.build())
        if (information != null) {
            // The drop-off is cleared so that one picked for an earlier pickup is not carried into
            // the new order.
            viewModel.orderInformation.value = information.copy(origin = pickedLocation, dropOff = null)
        }
    }
}
