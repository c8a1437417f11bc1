/*
 * Builds a suggestion card from past trip searches whose time of day is close to the current one.
 * loadCards runs on the IO dispatcher and returns an empty card early when there is no last known
 * location, the location is judged unreliable, or the configuration disables the feature. It then
 * filters history items with isRecentSearch and walks them in order with isSuggestable until one
 * fits. The relevance field lives on the instance, starts at -1 and is only ever raised with max,
 * so it carries over between calls.
 */
package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.app.Application
import android.content.Context
import android.location.Location
import config.AppConfiguration
import com.cytadex.app.history.model.HistoryItem
import com.cytadex.app.home.dashboard.suggestions.FrequentItinerarySuggestion
import com.cytadex.app.home.dashboard.suggestions.SuggestionCard
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer
import com.cytadex.app.util.GpsDisruptionsManager
import com.cytadex.commons.appdata.awaitAppData as loadDataPartSuspending
import com.cytadex.commons.appdata.getAppData as loadDataPartOrThrow
import com.cytadex.extension.getAppDataManager
import com.cytadex.extension.getLastKnownLocation
import com.cytadex.transit.LocationDescriptor
import com.cytadex.util.time.DateFormats
import com.sanjuan.redtulum.R
import config.ConfigKeys
import com.cytadex.util.DistanceUtils
import geo.LocationProvider
import historydata.HistoryData
import historydata.TripPlanLocationsVisitor
import historydata.TripPlanTimeVisitor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max

class RecentSearchSuggestionCardsProvider(
    /** When set, a recent search must also be on the current day of the week. */
    val matched: Boolean = false
) : FavoriteSuggestionProvider() {

    /**
     * Each mode publishes under its own key, so the two variants of this provider can be told
     * apart.
     */
    override val suggestionKey: String
        get() = if (matched) "suggestion_recent_trip_matched" else "suggestion_recent_trip"

    /**
     * Keeps the distance to destination of the farthest destination checked from the recent searches.
     */
    var relevance = -1f

    // loadCards switches to the IO dispatcher itself.
    override suspend fun load(application: Application, buffer: SuggestionCardsBuffer): SuggestionCard =
        loadCards(application, buffer)

    /**
     * Every result, including early exits and the no-match fallback, is a SuggestionCard built
     * from suggestionKey and the current relevance.
     */
    suspend fun loadCards(context: Context, sharedState: SuggestionCardsBuffer): SuggestionCard = withContext(Dispatchers.IO) {
        val location: Location = context.getLastKnownLocation() ?: return@withContext emptyCard()
        if (!GpsDisruptionsManager.getInstance().isLocationReliable(location)) {
            return@withContext emptyCard()
        }

        // Configuration is awaited, while history below is read with the throwing getter, so a
        // missing history part raises instead of suspending.
        val config = context.getAppDataManager().loadDataPartSuspending<AppConfiguration>("CONFIGURATION")
        if (config.get(ConfigKeys.RECENT_SEARCH_DISABLED)) {
            return@withContext emptyCard()
        }
        val timeWindowSeconds = config.get(ConfigKeys.RECENT_SEARCH_TIME_WINDOW)

        val historyData = context.getAppDataManager().loadDataPartOrThrow<HistoryData>("HISTORY")
        val historyItems: List<HistoryItem> = historyData.getHistoryItems()

        // Searches made on earlier days at about the current time of day
        val maxTimeDifferenceSeconds: Long = timeWindowSeconds!!
        // A plan set to "now" has no stored departure time, so its creation time stands in as the
        // moment of the search.
        val recentSearches = historyItems.filter { item ->
            val time = item.accept(TripPlanTimeVisitor()).time
            val searchTime = if (time.isNow()) item.creationTime else time.getTimeMillis()
            isRecentSearch(searchTime, maxTimeDifferenceSeconds)
        }

        val suggestedLocations = FavoriteSuggestionProvider.collectSuggestionLocations(sharedState)
        // firstOrNull stops at the first suggestable item, so relevance only reflects the
        // destinations checked up to and including it. With no match, the card is marked empty
        // only when no search passed the time filter at all.
        val item = recentSearches.firstOrNull { item ->
            val destination = item.accept(TripPlanLocationsVisitor()).destination
            val distance = DistanceUtils.distanceFromUser(context, destination.location)
            relevance = max(relevance, distance)
            isSuggestable(context, config, destination, distance, suggestedLocations)
        } ?: return@withContext SuggestionCard(suggestionKey, recentSearches.isEmpty(), relevance)

        // Origin and destination are read from the same chosen item, so the suggestion repeats
        // that past trip.
        val suggestion = FrequentItinerarySuggestion(
            suggestionKey,
            R.string.smart_component_frequent_destination,
            item.accept(TripPlanLocationsVisitor()).origin,
            item.accept(TripPlanLocationsVisitor()).destination,
            null
        )
        SuggestionCard(suggestionKey, false, relevance, listOf(suggestion))
    }

    /** @return True if [searchTime] is on an earlier day and its time of day is close to the current one. */
    private fun isRecentSearch(searchTime: Long, maxTimeDifferenceSeconds: Long): Boolean {
        val now = System.currentTimeMillis()
        // Future timestamps and searches from today are rejected, so only earlier days count.
        if (now < searchTime || DateFormats.isSameDay(now, searchTime)) {
            return false
        }

        val currentTime = System.currentTimeMillis()
        val today = Calendar.getInstance()
        today.timeInMillis = currentTime
        val searchTimeToday = Calendar.getInstance()
        searchTimeToday.timeInMillis = searchTime
        // The search's time of day is moved onto today's date so the two can be compared in
        // seconds. For example, with now at 08:10, a search yesterday at 08:00 and a 900 s window,
        // the difference is 600 s, so it passes.
        searchTimeToday.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        val unit = TimeUnit.MILLISECONDS
        if (abs(unit.toSeconds(currentTime) - unit.toSeconds(searchTimeToday.timeInMillis)) > maxTimeDifferenceSeconds) {
            return false
        }
        if (!matched) {
            return true
        }

        val currentCalendar = Calendar.getInstance()
        currentCalendar.timeInMillis = currentTime
        val searchCalendar = Calendar.getInstance()
        searchCalendar.timeInMillis = searchTime
        // In matched mode the search must also fall on the same weekday as today, for example a
        // Monday search shown only on Mondays.
        return currentCalendar.get(Calendar.DAY_OF_WEEK) == searchCalendar.get(Calendar.DAY_OF_WEEK)
    }

    /** @return True if [destination] should be showed in this provider list, false otherwise. */
    override fun isSuggestable(context: Context, config: AppConfiguration, destination: LocationDescriptor, destinationDistance: Float, suggestionsLocations: LinkedHashSet<LocationProvider>): Boolean {
        // Destination already suggested in another list
        val destinationLocation = destination.location
        // A destination is rejected when its location equals one already collected from the shared
        // buffer.
        return suggestionsLocations.none { it.location == destinationLocation }
    }

    /**
     * An empty card carries the largest float as its relevance, unlike the running value used for
     * non-empty results.
     */
    override fun emptyCard() = SuggestionCard(suggestionKey, true, Float.MAX_VALUE)
}
