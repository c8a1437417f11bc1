/*
 * Builds the trip-notification suggestion card for the dashboard. load reads the stored
 * notification on the IO dispatcher and skips it if it has expired. It then fetches the
 * notification's stop and line in one MetroEntitiesLoader2 batch and wraps everything in a
 * TripNotificationCard. If the notification, its stop or its line is missing, load returns the
 * plain repository card instead. The card id tells apart a notification that is not yet active
 * from one that is active.
 */
package com.cytadex.app.home.dashboard.suggestions.notifications

import android.app.Application
import android.content.Context
import com.cytadex.app.actions.notifications.TripNotification
import com.cytadex.app.actions.notifications.TripNotificationManager
import com.cytadex.app.home.dashboard.suggestions.SuggestionCard
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer
import com.cytadex.app.home.dashboard.suggestions.SuggestionsProvider
import com.cytadex.app.home.dashboard.suggestions.TripNotificationCard
import com.cytadex.extension.getRequestContext
import com.cytadex.metroentities.MetroEntitiesLoader2
import com.cytadex.metroentities.MetroEntityIds
import com.cytadex.metroentities.MetroEntityIndex
import com.cytadex.metroentities.MetroEntityType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.base.MetroContext

class TripNotificationsSuggestionCardProvider : SuggestionsProvider {
    /**
     * The getter builds a new SuggestionCard on each access instead of caching one.
     */
    override val repository get() = SuggestionCard("suggestion_trip_notifications")

    override suspend fun load(application: Application, suggestionsBuffer: SuggestionCardsBuffer): SuggestionCard = withContext(Dispatchers.IO) {
        val tripNotification = TripNotificationManager.getTripNotification(application)

        // With no stored notification, or once now reaches expirationTime, no trip card is built
        // and the base card from repository is returned.
        if (tripNotification == null || System.currentTimeMillis() >= tripNotification.expirationTime)
            return@withContext repository

        // Requests the stop and line in one batch. A lookup that finds nothing yields null below,
        // and load then falls back to the repository card.
        val index: MetroEntityIndex = fetchStopAndLine(application, tripNotification)

        val stop = index.findStop(tripNotification.stopId)
        val line = index.findLine(tripNotification.lineId)

        return@withContext if (stop != null && line != null) {
            // If activationTime is 5000 and now is 4000, the future id is chosen. From 5000 until
            // expirationTime, the active id is used.
            val fragmentId = if (System.currentTimeMillis() < tripNotification.activationTime) {
                "suggestion_future_trip_notifications"
            } else {
                "suggestion_trip_notifications"
            }

            val card = TripNotificationCard(
                suggestionId = fragmentId,
                tripNotification = tripNotification,
                stop = stop,
                line = line
            )
            // The wrapper card and the inner card share fragmentId, so the future/active choice is
            // visible at both levels.
            SuggestionCard(fragmentId, false, 0f, listOf(card))
        } else
            repository
    }

    private suspend fun fetchStopAndLine(context: Context, tripNotification: TripNotification): MetroEntityIndex {
        val requestContext = context.getRequestContext()
        // The metro info is resolved from the request context's Android context, not from the
        // Context passed in.
        val metroInfo = MetroContext.get(requestContext.androidContext).metroInfo

        return MetroEntitiesLoader2.fetch(
            requestContext,
            "TripNotificationsSuggestionCard",
            metroInfo,
            MetroEntityIds().also {
                it.add(MetroEntityType.TRANSIT_STOP, tripNotification.stopId)
                it.add(MetroEntityType.TRANSIT_LINE, tripNotification.lineId)
            },
            true
        )
    }
}
