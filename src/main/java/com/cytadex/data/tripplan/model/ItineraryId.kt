package com.cytadex.data.tripplan.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Names an itinerary: the trip plan request that found it and its id within that request. */
@Parcelize
data class ItineraryId(val requestId: String, val id: String) : Parcelable {
    /** One string for both parts, unique across requests. */
    val value: String get() = "${requestId}_$id"
}
