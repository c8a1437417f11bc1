package com.cytadex.app.tod

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.text.format.DateUtils
import com.cytadex.app.tod.model.TodRide
import com.cytadex.app.tod.model.TodRideStatus
import com.cytadex.app.tod.model.TodRideVehicle
import com.sanjuan.redtulum.R
import com.cytadex.commons.utils.UiUtils
import realtime.RideRealTimeInfo
import realtime.RideTag

/**
 * The texts that describe a TOD ride's state: those of its live info when given, else the ones
 * for its status.
 */
object TodRideTexts {

    /** The live title, else the ride's title while it is booked, else its status's title. */
    @JvmStatic
    fun getTitle(context: Context, ride: TodRide, realTimeInfo: RideRealTimeInfo?): String? {
        realTimeInfo?.title?.let { return it }
        val status = realTimeInfo?.status ?: ride.status
        return if (status == TodRideStatus.FUTURE) ride.title else getStatusText(context, status)
    }

    @JvmStatic
    fun getSubtitle(ride: TodRide, realTimeInfo: RideRealTimeInfo?): String? = realTimeInfo?.subtitle

    /** The expected pickup time of day, or null when the live info gives none. */
    @JvmStatic
    fun getPickupTime(context: Context, realTimeInfo: RideRealTimeInfo?): String? {
        val pickupTime = realTimeInfo?.pickupTime ?: return null
        if (pickupTime < 0) return null
        return DateUtils.formatDateTime(
            context,
            pickupTime,
            DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_NOON or DateUtils.FORMAT_NO_MIDNIGHT
        )
    }

    /** The live status line of a ride: unknown until live info comes. */
    @JvmStatic
    fun getStatusTitle(context: Context, realTimeInfo: RideRealTimeInfo?): String {
        if (realTimeInfo == null) return context.getString(R.string.tod_passenger_real_time_status_unknown)
        return realTimeInfo.title ?: getStatusText(context, realTimeInfo.status)
            ?: context.getString(R.string.tod_passenger_real_time_status_unknown)
    }

    @JvmStatic
    fun getStatusSubtitle(ride: TodRide, realTimeInfo: RideRealTimeInfo?): String? = getSubtitle(ride, realTimeInfo)

    /** The vehicle's description, its colour and the like. */
    @JvmStatic
    fun getVehicleInfo(vehicle: TodRideVehicle?): String? = vehicle?.details

    /** Shows the colour bar in the live info's colour with its button, or hides both without one. */
    @JvmStatic
    fun bindColorBar(realTimeInfo: RideRealTimeInfo?, colorBarView: ImageView, colorButton: ImageButton) {
        val color = realTimeInfo?.colorBarColor
        if (color != null) colorBarView.setImageDrawable(ColorDrawable(color))
        val visibility = if (color != null) View.VISIBLE else View.GONE
        colorBarView.visibility = visibility
        colorButton.visibility = visibility
    }

    /** Shows the colour button while the live info gives the colour bar's colour, else hides it. */
    @JvmStatic
    fun bindColorButtons(realTimeInfo: RideRealTimeInfo?, colorButton: ImageButton) {
        colorButton.visibility = if (realTimeInfo?.colorBarColor != null) View.VISIBLE else View.GONE
    }

    /**
     * Shows the passenger action [tag] on [button], which carries it as its tag for the click, and
     * its instruction, hidden when it has none.
     */
    @JvmStatic
    fun bindPassengerAction(button: Button, instructionView: TextView, tag: RideTag) {
        button.text = tag.title
        button.tag = tag
        button.visibility = View.VISIBLE
        UiUtils.setTextOrGone(instructionView, tag.instructions)
    }

    @JvmStatic
    fun bindActionButton(button: Button, instructionView: TextView, tag: RideTag) = bindPassengerAction(button, instructionView, tag)

    private fun getStatusText(context: Context, status: TodRideStatus): String? = when (status) {
        TodRideStatus.FUTURE -> null
        TodRideStatus.ACTIVE -> context.getString(R.string.tod_passenger_ride_status_active_message)
        TodRideStatus.COMPLETED -> context.getString(R.string.tod_passenger_section_completed_title)
        TodRideStatus.CANCELLED, TodRideStatus.DECLINED -> context.getString(R.string.tod_passenger_section_cancelled_title)
        TodRideStatus.PASSENGER_NOT_SHOWN -> context.getString(R.string.tod_passenger_ride_status_passenger_not_shown_title)
    }
}
