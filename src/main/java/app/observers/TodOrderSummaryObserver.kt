package app.observers

// A copy of kind 0 of app.observers.ViewStateObserver, which does not compile (other kinds wait on
// screens that have no class). Its map goes through the members that TodPickupMapController holds.

import accessibility.AccessibilityUtils
import android.text.format.DateFormat
import androidx.lifecycle.Observer
import com.cytadex.app.tod.order.TodOrderActivity.TodOrderInfo
import app.pickup.prefs.RouteZoomRunnable
import com.sanjuan.redtulum.R
import java.util.Date

/** Shows the order's summary on the confirmation step: its route on the map, pickup, drop-off and time. */
class TodOrderSummaryObserver(val fragment: TodConfirmationStepFragment) : Observer<TodOrderInfo?> {

    override fun onChanged(value: TodOrderInfo?) {
        // A null order info leaves the map and the text views unchanged.
        val orderInfo = value ?: return
        val dropOff = orderInfo.dropOff
        val pickup = orderInfo.pickup
        val mapPresenter = fragment.mapPresenter
        val mapFragment = mapPresenter.mapFragment
        // Markers and the route are cleared first so each new order info replaces the drawn route.
        mapFragment.clearLayer(mapFragment.layers.getMarkerLayer())
        val locationPickup = pickup.location
        // The pickup icon depends on whether the pickup carries a snapshotId.
        val originStyle = mapPresenter.addLocationMarker(locationPickup,
            if (pickup.snapshotId != null) R.drawable.wdg_tod_img_pickup_location_24 else R.drawable.img_tod_map_trip_start_24, true)
        val destinationStyle = mapPresenter.addLocationMarker(dropOff, R.drawable.img_tod_map_trip_end_24, true)
        val origin = locationPickup.latLon
        val destination = dropOff.latLon
        mapPresenter.drawRoute(origin, destination, mapPresenter.accentLineStyle)
        // The zoom waits until the map is ready and frames both ends beyond their markers' icons.
        mapPresenter.runWhenMapReady(RouteZoomRunnable(mapPresenter, origin, destination, originStyle, destinationStyle))

        val context = fragment.originView.context
        val originTitle = pickup.location.title
        fragment.originView.text = originTitle
        // The content description joins the label and the title, so a screen reader announces
        // which field this is.
        AccessibilityUtils.setJoinedContentDescription(fragment.originView, context.getString(R.string.tod_passenger_journey_pickup_label), originTitle ?: "")
        val destinationTitle = dropOff.title
        fragment.destinationView.text = destinationTitle
        AccessibilityUtils.setJoinedContentDescription(fragment.destinationView, context.getString(R.string.tod_passenger_journey_dropoff_label), destinationTitle ?: "")

        // A missing time, or one that is now, shows the leave-now text.
        val time = orderInfo.time
        fragment.timeView.text = if (time == null || time.isNow) context.getString(R.string.time_picker_leave_now)
            else DateFormat.getTimeFormat(context).format(Date(time.time))
    }
}
