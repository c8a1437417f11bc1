package com.cytadex.app.tod.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.cytadex.app.tod.bottomsheet.stateviews.TodActiveRideView
import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideHeadingDropOffView
import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideHeadingToPickupView
import com.cytadex.app.tod.bottomsheet.stateviews.TodCancelledRideView
import com.cytadex.app.tod.bottomsheet.stateviews.TodCompletedRideView
import com.cytadex.app.tod.bottomsheet.stateviews.TodFutureRideView
import com.cytadex.app.tod.model.TodRide
import com.cytadex.app.tod.model.TodRideStatus
import com.cytadex.commons.utils.UiUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import realtime.RideRealTimeInfo
import rides.RideActionListener
import sheet.DestinationFragment
import sheet.TodHeadingToPickupPresenter

/**
 * The TOD ride sheet: it shows a ride in the state view of its live status (else its own status),
 * an active autonomous ride in the autonomous view of the journey point it heads to, and takes the
 * peek height that the state view gives.
 */
class TodRideBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The state view shown and the status it was made for. */
    class StateHolder(@JvmField val status: TodRideStatus, @JvmField val stateView: TodHeadingToPickupPresenter)

    @JvmField
    var stateHolder: StateHolder? = null

    @JvmField
    var rideActionListener: RideActionListener? = null

    fun bind(ride: TodRide, realTimeInfo: RideRealTimeInfo?) {
        val status = realTimeInfo?.status ?: ride.status
        val autonomous = status == TodRideStatus.ACTIVE && ride.vehicle?.autonomous == true
        val toDropOff = realTimeInfo?.journeyStatus == RideRealTimeInfo.JourneyStatus.DROP_OFF
        var holder = stateHolder
        if (holder == null || holder.status != status ||
            (holder.stateView is TodAutonomousRideHeadingToPickupView) != (autonomous && !toDropOff) ||
            (holder.stateView is TodAutonomousRideHeadingDropOffView) != (autonomous && toDropOff)
        ) {
            holder = StateHolder(
                status,
                when {
                    !autonomous -> createStateView(status)
                    toDropOff -> TodAutonomousRideHeadingDropOffView(context, null)
                    else -> TodAutonomousRideHeadingToPickupView(context, null)
                }
            )
            removeAllViews()
            addView(holder.stateView.asView())
            stateHolder = holder
        }
        holder.stateView.bindRide(ride, realTimeInfo)
        val view = holder.stateView.asView()
        UiUtils.runWhenLaidOut(view, DestinationFragment(this, holder, view))
    }

    private fun createStateView(status: TodRideStatus): TodHeadingToPickupPresenter = when (status) {
        TodRideStatus.FUTURE -> TodFutureRideView(context, null)
        TodRideStatus.ACTIVE -> TodActiveRideView(context, null)
        TodRideStatus.COMPLETED -> TodCompletedRideView(context, null)
        TodRideStatus.CANCELLED, TodRideStatus.DECLINED, TodRideStatus.PASSENGER_NOT_SHOWN -> TodCancelledRideView(context, null)
    }

    /** Sets the sheet behaviour's peek height; -1 lets the behaviour pick it. */
    fun setPeekHeight(peekHeight: Int) {
        val behavior = (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*> ?: return
        behavior.peekHeight = if (peekHeight >= 0) peekHeight else BottomSheetBehavior.PEEK_HEIGHT_AUTO
    }
}
