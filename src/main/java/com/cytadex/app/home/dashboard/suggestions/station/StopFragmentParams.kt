package com.cytadex.app.home.dashboard.suggestions.station

import android.os.Parcelable
import com.cytadex.transit.TransitStop
import kotlinx.parcelize.Parcelize

/** A stop card's arguments: the stop, whether it is the user's favourite, and the card's source and position. */
@Parcelize
data class StopFragmentParams(
    val stop: TransitStop,
    val favorite: Boolean,
    val source: String,
    val index: Int,
) : Parcelable
