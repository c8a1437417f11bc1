package com.cytadex.app.tod.cancellation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a cancellation is for: a booked ride or a shuttle subscription, by its server id. */
sealed class TodOrderId : Parcelable

@Parcelize
data class TodRideId(val rawRideId: Int) : TodOrderId()

@Parcelize
data class TodSubscriptionId(val rawSubscriptionId: Int) : TodOrderId()
