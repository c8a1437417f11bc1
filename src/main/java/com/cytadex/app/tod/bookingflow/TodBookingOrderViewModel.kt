package com.cytadex.app.tod.bookingflow

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.cytadex.app.tod.PickupLocationResolver
import com.cytadex.app.tod.bookingflow.model.FailureReason
import com.cytadex.app.tod.bookingflow.model.TodBookingDropOffLocationState
import com.cytadex.app.tod.bookingflow.model.TodBookingPickupLocationState
import com.cytadex.app.tod.bookingflow.model.TodLocation
import com.cytadex.app.tod.order.TodOrderActivity
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerTime
import util.Resource

/**
 * The on-demand booking's state, shared by [TodBookingOrderActivity] and its steps: the order put
 * together step by step (service, taxi provider and departure time, then the pickup and the
 * drop-off picked), the pickup offered for the origin picked, and the drop-off picked.
 */
class TodBookingOrderViewModel(application: Application) : AndroidViewModel(application) {

    /** [departureTime] is -1 for leaving now; [origin] and [dropOff] are null until their steps submit them. */
    data class OrderInformation(
        val serviceId: String,
        val taxiProviderId: String,
        val departureTime: Long,
        val origin: TodLocation?,
        val dropOff: LocationDescriptor?
    ) {
        /** The order for the order screen, once both the pickup and the drop-off are picked. */
        val summary: TodOrderActivity.TodOrderInfo?
            get() = if (origin == null || dropOff == null) null else TodOrderActivity.TodOrderInfo(origin, dropOff,
                if (departureTime == -1L) TripPlannerTime.now() else TripPlannerTime(TripPlannerTime.Type.DEPART, departureTime),
                serviceId, taxiProviderId, null, null)
    }

    @JvmField
    val orderInformation = MutableLiveData<OrderInformation?>()

    @JvmField
    val orderSummary: LiveData<TodOrderActivity.TodOrderInfo?> = orderInformation.map { it?.summary }

    @JvmField
    val pollDelta = MutableLiveData<Long>()

    @JvmField
    var nextPollTime = 0L

    /** The booking screen clears these for each new order; nothing else reads or sets them yet. */
    @JvmField
    val orderStatus = MutableLiveData<Any?>()

    @JvmField
    val orderResult = MutableLiveData<Any?>()

    @JvmField
    val pickupLocationState = MutableLiveData<Resource<TodBookingPickupLocationState>?>()

    @JvmField
    val dropOffLocation = MutableLiveData<TodBookingDropOffLocationState?>()

    fun getAppContext(): Context = getApplication()

    /**
     * The pickup offered at [origin]: no request of the protocol returns the pickup points near an
     * origin, so the origin itself is the one pickup that the resolver is given.
     */
    fun setOrigin(origin: LocationDescriptor) {
        val state = PickupLocationResolver(origin).then(listOf(TodLocation(null, origin))).result
        pickupLocationState.value = Resource(state)
    }

    /** The drop-off picked for the order's pickup; nothing before the pickup is submitted. */
    fun setDropOff(dropOff: LocationDescriptor) {
        val pickup = orderInformation.value?.origin ?: return
        dropOffLocation.value = TodBookingDropOffLocationState(FailureReason.NONE, pickup, dropOff)
    }
}
