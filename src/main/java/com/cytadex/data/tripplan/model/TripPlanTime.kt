package com.cytadex.data.tripplan.model

import android.os.Parcelable
import com.cytadex.core.model.time.UtcTime
import kotlinx.parcelize.Parcelize

/**
 * When a trip is planned: a time with its meaning (leave at, arrive by, or the last ride of the
 * day). A null time means "now", or no time at all for LAST. A fixed time was given by the server
 * (a flex-time suggestion) rather than picked by the user.
 */
@Parcelize
data class TripPlanTime(val time: UtcTime?, val type: Type, val isFixed: Boolean) : Parcelable {

    enum class Type { DEPART, ARRIVE, LAST }

    val isUnset: Boolean get() = time == null

    val isNow: Boolean get() = time == null && type == Type.DEPART

    val isLast: Boolean get() = type == Type.LAST

    /** The chosen time, or the current time when none is set. */
    val timeMillis: Long get() = time?.epochMilliseconds ?: System.currentTimeMillis()

    companion object {
        /** Leave now. */
        @JvmStatic
        fun defaultTime(): TripPlanTime = TripPlanTime(null, Type.DEPART, false)
    }
}
