/*
 * Shows the active on-demand ride in a wallet card. setTodRide gets a state flow for the ride from
 * TodRideExtViewModel and collects it in a main-thread coroutine. On each emission it redraws the
 * header texts, the status row through bindStatus, and the itinerary accessory. rideAndJob ties
 * the bound ride to its collecting job. Detaching cancels the job but keeps the pair, so attaching
 * again finds the cancelled job and restarts collection for the same ride.
 */
package com.cytadex.app.tod.wallet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import clicks.TodRideWalletClickAction
import com.cytadex.app.tod.TodRideExtViewModel
import com.cytadex.app.tod.TodRideStatusUpdate
import com.cytadex.app.tod.TodRideTexts
import com.cytadex.app.tod.model.TodRide
import com.cytadex.app.tod.model.TodRideStatus
import com.cytadex.design.view.list.ListItemView
import com.sanjuan.redtulum.R
import app.filelog.AppLogger
import image.bindImageOrHide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import realtime.RideRealTimeInfo

/**
 * Wallet view of the active TOD ride:
 * [layout/tod_active_ride_wallet_rt_fragment.xml]
 */
class TodRideActiveWalletView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = DEFAULT_STYLE_ATTR
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Bound ride and the job collecting its flow, null before the first setTodRide; the job can be
     * cancelled while the ride is kept, which onAttachedToWindow relies on to restart.
     */
    private var rideAndJob: Pair<TodRide, Job>? = null
    /**
     * Null when the context is not a ViewModelStoreOwner; setTodRide dereferences it with !!, so
     * the view needs such a context before a ride is set.
     */
    private val viewModel: TodRideExtViewModel? by lazy {
        (context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[TodRideExtViewModel::class.java] }
    }
    /**
     * SupervisorJob keeps a failed or cancelled collection job from cancelling the scope, so later
     * launches in setTodRide still run.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    init {
        LayoutInflater.from(context).inflate(R.layout.tod_active_ride_wallet_rt_fragment, this, true)
    }

    val iconView: ImageView = requireViewById(R.id.icon)
    val titleView: TextView = requireViewById(R.id.title)
    val subtitleView: TextView = requireViewById(R.id.subtitle)
    private val listItemView: ListItemView = requireViewById(R.id.list_item_view)

    fun setTodRide(ride: TodRide) {
        AppLogger.log("TodRideActiveWalletView", "setTodRide")
        // An equal ride keeps the running collection untouched; onAttachedToWindow clears
        // rideAndJob first so a restart gets past this check.
        if (ride == rideAndJob?.first) return
        AppLogger.log("TodRideActiveWalletView", "setTodRide new Ride")
        rideAndJob?.second?.cancel()
        rideAndJob = null
        val todStateFlow = viewModel!!.getTodStateFlow(ride)

        // Launch a new coroutine in the given scope to collect flow emissions
        val newJob = scope.launch {
            todStateFlow.collect { rideItinerary ->
                // Ensure that we are in a coroutine context that hasn't been cancelled
                ensureActive()
                // Check if the current ride is still the same before doing anything
                if (ride.id == rideAndJob?.first?.id) {
                    val realTimeInfoOrNull = rideItinerary.realTimeInfo

                    val itineraryOrNull = rideItinerary.itinerary

                    // Bind the ride image to the icon view
                    iconView.bindImageOrHide(ride.image)
                    titleView.text = ride.title
                    subtitleView.text = ride.journey.destination.name
                    // Display real-time status if available
                    if (realTimeInfoOrNull is TodRideStatusUpdate.RealTimeInfoChange) {
                        // Only a RealTimeInfoChange update carries real-time info; any other
                        // update binds the status with null.
                        bindStatus(ride, realTimeInfoOrNull.realTimeInfo)
                    } else {
                        bindStatus(ride, null)
                    }

                    // Handle click events and visibility for item views
                    listItemView.run {
                        // The accessory opens the itinerary through TodRideWalletClickAction and
                        // is shown only when this emission has one, so a later emission without an
                        // itinerary hides it again.
                        if (itineraryOrNull != null) {
                            accessoryView.setOnClickListener(TodRideWalletClickAction(this@TodRideActiveWalletView, itineraryOrNull))
                            accessoryView.isVisible = true
                        } else {
                            accessoryView.isGone = true
                        }
                    }
                }
            }
        }
        // Assigned before the launched body runs, since Dispatchers.Main posts it, so the id check
        // inside sees this ride; once a later setTodRide replaces it, emissions from this flow
        // fail that check and change nothing.
        rideAndJob = ride to newJob
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the collection of the bound ride if it was stopped on detach.
        val current = rideAndJob
        // Only a cancelled job is restarted; clearing rideAndJob keeps setTodRide from returning
        // early on the equal ride.
        if (current != null && current.second.isCancelled) {
            rideAndJob = null
            setTodRide(current.first)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops collection but keeps rideAndJob, which onAttachedToWindow needs to find the ride
        // again.
        rideAndJob?.second?.cancel()
    }

    /**
     * Sets the list item's icon, title and subtitle from the ride's own status and the real-time
     * status, taking the first matching branch. For example, ride ACTIVE with real-time COMPLETED
     * shows the completed texts. A ride that is itself PASSENGER_NOT_SHOWN shows the not-shown
     * texts whatever the real-time status is. Ride ACTIVE with no real-time info falls to the else
     * branch.
     */
    private fun bindStatus(ride: TodRide, realTimeInfoOrNull: RideRealTimeInfo?) {
        val  rideStatus: TodRideStatus = ride.status
        val realTimeRideStatusOrNull: TodRideStatus? = realTimeInfoOrNull?.status

        listItemView.run  {
            when {
                rideStatus == TodRideStatus.ACTIVE && realTimeRideStatusOrNull == TodRideStatus.COMPLETED -> {
                    setIcon(R.drawable.ic_alert_complete_16_good)
                    setTitle(R.string.tod_passenger_section_completed_title)
                    setSubtitle(R.string.tod_passenger_section_completed_subtitle)
                }
                rideStatus == TodRideStatus.ACTIVE && realTimeRideStatusOrNull == TodRideStatus.CANCELLED -> {
                    setIcon(R.drawable.ic_alert_cancelled_24_critical)
                    setTitle(R.string.tod_passenger_section_cancelled_title)
                    setSubtitle(R.string.tod_passenger_section_cancelled_subtitle)
                }
                rideStatus == TodRideStatus.ACTIVE && realTimeRideStatusOrNull == TodRideStatus.PASSENGER_NOT_SHOWN -> {
                    setIcon(R.drawable.ic_alert_warning_24_problem)
                    setTitle(R.string.tod_passenger_section_not_show_title)
                    setSubtitle(R.string.tod_passenger_section_not_show_subtitle)
                }
                rideStatus == TodRideStatus.PASSENGER_NOT_SHOWN -> {
                    setIcon(R.drawable.ic_alert_warning_24_problem)
                    setTitle(R.string.tod_passenger_section_not_show_title)
                    setSubtitle(R.string.tod_passenger_section_not_show_subtitle)
                }
                else -> {
                    // Texts here come from TodRideTexts, and the real-time info passed to it may
                    // be null.
                    iconView.isGone = true
                    setTitle(TodRideTexts.getStatusTitle(this@TodRideActiveWalletView.context, realTimeInfoOrNull))
                    setSubtitle(TodRideTexts.getStatusSubtitle(ride, realTimeInfoOrNull))
                }
            }
        }
    }

    companion object {
        const val DEFAULT_STYLE_ATTR = 0
    }
}
