package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.os.Parcelable

import androidx.annotation.StringRes

import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerRouteSequence

import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can be passed in fragment arguments. intermediateRoute and pinLabel may be null.
 */
@Parcelize
data class ItineraryFragmentParams(
    @StringRes val titleRes: Int,
    val origin: LocationDescriptor,
    val destination: LocationDescriptor,
    val intermediateRoute: TripPlannerRouteSequence?,
    val pinLabel: String?,
    val source: String,
    val position: Int,
) : Parcelable
