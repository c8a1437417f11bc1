/*
 * Parcelable screen arguments: trip plan id, title, trip plan config and the itinerary ids to
 * show.
 */
package com.cytadex.feature.tripplan.itineraries

import android.os.Parcelable
import com.cytadex.data.tripplan.full.TripPlanConfig
import com.cytadex.data.tripplan.model.ItineraryId
import kotlinx.parcelize.Parcelize

@Parcelize data class ItinerariesArgs(val tripPlanId: String, val title: String, val tripPlanConfig: TripPlanConfig, val itineraryIds: List<ItineraryId>) : Parcelable
