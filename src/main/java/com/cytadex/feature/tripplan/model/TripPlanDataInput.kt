/*
 * Holds the settings a trip plan search is built from: metro, route and sort types, transport
 * modes, walking and accessibility preferences, preferred routes, display and time options, and
 * feature flags. Its one method checks an itinerary against the preferred routes list.
 */
package com.cytadex.feature.tripplan.model

import com.cytadex.data.icu.measure.MeasureSystem
import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.data.tripplan.model.TripPlanRouteSequence
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.cytadex.domain.tripplan.WalkingPreferences
import app.tripplan.model.Itinerary2
import kotlinx.collections.immutable.ImmutableList

data class TripPlanDataInput(
    val metroId: String,
    val routeType: TripPlanRouteType?,
    val sortType: TripPlanSection.SortType?,
    val transportTypes: Set<TripPlanTransportType>,
    val walkingPrefs: WalkingPreferences,
    val isAccessibleRoute: Boolean,
    val preferredRoutes: ArrayList<TripPlanRouteSequence>,
    val skipTaxiSearch: Boolean?,
    val measureSystem: MeasureSystem,
    val compareOnMapFeatureGate: Any?,
    val isIntermediateStopSupported: Boolean,
    val timeQuickActions: ImmutableList<TripPlanTimeQuickAction?>,
    val timeIntervalMinutes: Int,
    val searchMaxFutureDays: Int,
    val adPositionInsideSuggestedRoutesSection: Int,
    val preferencesChangedCount: Int,
    val isPayButtonSupported: Boolean,
    val isPayAnimationSupported: Boolean,
) {
    /**
     * Matches when a preferred route's id equals either the itinerary's own id or the route id in
     * its metadata; an empty list always gives false.
     */
    fun isPreferredRoute(itinerary: Itinerary2): Boolean {
        for (route in preferredRoutes) {
            if (route.id == itinerary.itineraryId.id || route.id == itinerary.metadata.routeId) {
                return true
            }
        }
        return false
    }
}
