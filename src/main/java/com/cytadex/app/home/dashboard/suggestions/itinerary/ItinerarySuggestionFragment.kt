/*
 * Decides whether an itinerary suggestion also offers a taxi ride. The taxi row and its divider
 * stay hidden unless a provider and a configuration both load and the trip is within the
 * configured maximum distance. A shown row gets the provider's icon and a click listener, and logs
 * an impression.
 */
package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.view.View
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.itinerary.model.Itinerary
import com.sanjuan.redtulum.R
import appconfig.AppConfigKeys
import analytics.AnalyticsEvent

internal suspend fun ItinerarySuggestionFragment.updateMoreRides(itinerary: Itinerary) {
    val provider = loadProvider()
    if (provider == null) {
        taxiView.visibility = View.GONE
        taxiDividerView.visibility = View.GONE
        return@updateMoreRides
    }

    val configuration = loadConfiguration()
    if (configuration != null) {
        // Only a strictly greater distance hides the row: with a maximum of 5000, a distance of
        // 5000 shows it and 5000.5 hides it.
        val maxRide = configuration.get(AppConfigKeys.TAXI_SUGGESTION_MAX_DISTANCE).toLong()
        // The distance is measured on the itinerary passed to this method
        val legCoordinates = itinerary.firstLeg.origin.location
        val legDestCoordinates = itinerary.lastLeg.destination.location
        // This is the distance between the first leg's origin and the last leg's destination, not
        // a sum over the legs.
        val distance = legCoordinates.distanceToAsDouble(legDestCoordinates)
        if (distance > maxRide) {
            taxiView.visibility = View.GONE
            taxiDividerView.visibility = View.GONE
            return@updateMoreRides
        }
    } else {
        taxiView.visibility = View.GONE
        taxiDividerView.visibility = View.GONE
        return@updateMoreRides
    }

    taxiDividerView.visibility = View.VISIBLE
    taxiView.visibility = View.VISIBLE
    val taxiProvider = provider
    taxiView.setIcon(taxiProvider.icon)
    taxiView.setAccessoryView(R.layout.suggestions_provider_accessory_text)
    // The listener captures this provider and itinerary, so each call binds the row to the
    // itinerary it was given.
    taxiView.setOnClickListener(ItineraryTaxiClickListener(this, taxiProvider, itinerary))

    // The impression event is sent only when the row is shown, tagged with the provider's analytic
    // name.
    val analytics = taxiProvider.analyticName
    val eventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
    eventBuilder.addAttribute(AnalyticsAttributeKey.TYPE, "suggested_itinerary_taxi_impression")
    eventBuilder.addAttribute(AnalyticsAttributeKey.PROVIDER, analytics)
    sendAnalytics(eventBuilder.build())
}
