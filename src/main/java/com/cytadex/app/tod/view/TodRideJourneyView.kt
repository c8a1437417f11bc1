/*
 * A vertical layout of four text rows, in order: the pickup label, the pickup name, the drop-off
 * label and the drop-off name. setJourney fills only the two names, and setJourneyStatus sets only
 * their weight, so either call can come first and each can be repeated.
 */
package com.cytadex.app.tod.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.cytadex.app.tod.model.TodRideJourney
import com.sanjuan.redtulum.R
import realtime.RideRealTimeInfo

/**
 * A TOD ride's journey: its pickup and drop-off points under their labels; the point the ride
 * heads to is in bold.
 */
class TodRideJourneyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val pickupView = TextView(context)
    val dropOffView = TextView(context)

    init {
        orientation = VERTICAL
        addView(TextView(context).apply { setText(R.string.tod_passenger_journey_pickup_label) })
        addView(pickupView)
        addView(TextView(context).apply { setText(R.string.tod_passenger_journey_dropoff_label) })
        addView(dropOffView)
    }

    fun setJourney(journey: TodRideJourney) {
        pickupView.text = journey.pickup.name
        dropOffView.text = journey.dropOff.name
    }

    fun setJourneyStatus(status: RideRealTimeInfo.JourneyStatus?) {
        // PICKUP and AT_PICKUP bold the pickup, DROP_OFF bolds the drop-off, and a null or any
        // other status leaves both normal; a null typeface gives the default family in the chosen
        // style.
        pickupView.setTypeface(null, if (status == RideRealTimeInfo.JourneyStatus.PICKUP || status == RideRealTimeInfo.JourneyStatus.AT_PICKUP) Typeface.BOLD else Typeface.NORMAL)
        dropOffView.setTypeface(null, if (status == RideRealTimeInfo.JourneyStatus.DROP_OFF) Typeface.BOLD else Typeface.NORMAL)
    }
}
