/*
 * Builds the dashboard card that suggests a trip to one of the user's favorite locations. The card
 * is empty when location permission is missing, there is no last known location, or
 * GpsDisruptionsManager marks that location unreliable. Otherwise each favorite is paired with its
 * distance from the device and walked nearest first. The first one that isSuggestable accepts
 * becomes a FrequentItinerarySuggestion starting at the current position.
 */
package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.content.Context

import com.cytadex.app.home.dashboard.suggestions.FrequentItinerarySuggestion
import config.AppConfiguration
import com.cytadex.app.home.dashboard.suggestions.SuggestionCard
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer
import com.cytadex.app.util.GpsDisruptionsManager
import com.cytadex.commons.appdata.awaitAppData
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.extension.getAppDataManager
import com.cytadex.extension.getLastKnownLocation
import com.cytadex.transit.LocationDescriptor
import com.sanjuan.redtulum.R

import com.cytadex.location.LocationPermissionHelper as PermissionChecks

suspend fun FavoriteLocationSuggestionProvider.loadCards(
    context: Context,
    sharedState: SuggestionCardsBuffer,
): SuggestionCard {
    // Checked first, so no app data is awaited and no location is read without permission.
    if (!PermissionChecks.hasLocationPermission(context)) {
        return emptyCard()
    }
    var appDataManager = context.getAppDataManager()
    // Awaited before the location is read; the configuration is only used by the isSuggestable
    // check below.
    var configuration = appDataManager.awaitAppData<AppConfiguration>("CONFIGURATION")
    val location = context.getLastKnownLocation() ?: return emptyCard()

    // No location based suggestions while the current location is affected by GPS disruptions
    val manager = GpsDisruptionsManager.getInstance()
    if (!manager.isLocationReliable(location)) {
        return emptyCard()
    }

    // One origin, built from the device location, serves every suggestion this call builds.
    val origin = LocationDescriptor.fromLatLon(LatLonE6.fromLocation(location))

    // The favorites are sorted nearest first, so closer destinations are tried first.
    val distances = getFavoriteLocations(context)
        .asSequence()
        .map { it to it.descriptor.distanceTo(location) }
        .sortedWith(DistanceComparator())
        .toList()

    // These destinations, taken from sharedState, go to isSuggestable along with each candidate
    // and its distance.
    val suggestedDestinationDescriptors = FavoriteSuggestionProvider.collectSuggestionLocations(sharedState)

    val suggestions = ArrayList<FrequentItinerarySuggestion>(distances.size)
    for ((deviceLocation, distanceMeters) in distances) {
        // At most one suggestion is produced
        if (suggestions.size >= 1) {
            break
        }
        val destination = deviceLocation.descriptor
        if (isSuggestable(
                context,
                configuration,
                destination,
                distanceMeters,
                suggestedDestinationDescriptors
            )
        ) {
            // The card returned below uses the same suggestionKey, so the suggestion and its card
            // share one key.
            val key = suggestionKey
            val title = getFavoriteLabel(context, deviceLocation)
            val frequentItinerarySuggestion =
                FrequentItinerarySuggestion(
                    key,
                    R.string.smart_component_frequent_destination,
                    origin,
                    destination,
                    title
                )
            // Recorded in the same set that isSuggestable receives for later candidates.
            suggestedDestinationDescriptors.add(destination)
            suggestions.add(frequentItinerarySuggestion)
        }
    }

    // The empty flag and the nearest distance cover every favorite, not only the suggested one. With none, the distance is 0f.
    return SuggestionCard(
        suggestionKey,
        distances.isEmpty(),
        distances.minOfOrNull { it.second } ?: 0f,
        suggestions,
    )
}
