package com.cytadex.app.tod.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.cytadex.app.tod.bottomsheet.stateviews.TodActiveRideRemoteScreenView
import com.cytadex.app.tod.bottomsheet.stateviews.TodActiveRideView
import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideHeadingDropOffView
import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideHeadingToPickupView
import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideWaitingAtPickupView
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
 * an active ride whose live info describes a remote screen in that screen, an active autonomous
 * ride in the autonomous view of the journey point it heads to or waits at, and takes the peek
 * height that the state view gives.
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
        val viewClass = stateViewClass(ride, status, realTimeInfo)
        var holder = stateHolder
        if (holder == null || holder.status != status || holder.stateView.javaClass != viewClass) {
            holder = StateHolder(
                status,
                when (viewClass) {
                    TodFutureRideView::class.java -> TodFutureRideView(context, null)
                    TodActiveRideView::class.java -> TodActiveRideView(context, null)
                    TodCompletedRideView::class.java -> TodCompletedRideView(context, null)
                    TodCancelledRideView::class.java -> TodCancelledRideView(context, null)
                    TodActiveRideRemoteScreenView::class.java -> TodActiveRideRemoteScreenView(context, null)
                    TodAutonomousRideHeadingDropOffView::class.java -> TodAutonomousRideHeadingDropOffView(context, null)
                    TodAutonomousRideWaitingAtPickupView::class.java -> TodAutonomousRideWaitingAtPickupView(context, null)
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

    /**
     * The state view of the ride's status; for an active ride whose live info describes a remote
     * screen, that screen; for another active autonomous ride, the view of the journey point that
     * it heads to or waits at.
     */
    private fun stateViewClass(ride: TodRide, status: TodRideStatus, realTimeInfo: RideRealTimeInfo?): Class<*> = when {
        status == TodRideStatus.FUTURE -> TodFutureRideView::class.java
        status == TodRideStatus.COMPLETED -> TodCompletedRideView::class.java
        status != TodRideStatus.ACTIVE -> TodCancelledRideView::class.java
        realTimeInfo?.remoteScreen != null -> TodActiveRideRemoteScreenView::class.java
        ride.vehicle?.autonomous != true -> TodActiveRideView::class.java
        realTimeInfo?.journeyStatus == RideRealTimeInfo.JourneyStatus.DROP_OFF -> TodAutonomousRideHeadingDropOffView::class.java
        realTimeInfo?.journeyStatus == RideRealTimeInfo.JourneyStatus.AT_PICKUP -> TodAutonomousRideWaitingAtPickupView::class.java
        else -> TodAutonomousRideHeadingToPickupView::class.java
    }

    /** Sets the sheet behaviour's peek height; -1 lets the behaviour pick it. */
    fun setPeekHeight(peekHeight: Int) {
        val behavior = (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*> ?: return
        behavior.peekHeight = if (peekHeight >= 0) peekHeight else BottomSheetBehavior.PEEK_HEIGHT_AUTO
    }
}
