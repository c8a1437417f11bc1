package com.cytadex.app.home.dashboard.suggestions

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cytadex.app.home.dashboard.suggestions.itinerary.FavoriteRouteSuggestionProvider
import com.cytadex.app.home.dashboard.suggestions.itinerary.HomeSuggestionCardsProvider
import com.cytadex.app.home.dashboard.suggestions.itinerary.ItineraryHistorySuggestionProvider
import com.cytadex.app.home.dashboard.suggestions.itinerary.RecentSearchSuggestionCardsProvider
import com.cytadex.app.home.dashboard.suggestions.line.FrequentLinesCardsProvider
import com.cytadex.app.home.dashboard.suggestions.notifications.TripNotificationsSuggestionCardProvider
import com.cytadex.app.home.dashboard.suggestions.station.NearbyStationSuggestionProvider
import com.cytadex.app.home.dashboard.suggestions.station.StationSuggestionProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The dashboard's suggestion cards: each provider loads in the registry's order into one shared
 * buffer, so a provider can skip the places that an earlier one already suggests.
 */
class SuggestionsSectionViewModel(application: Application) : AndroidViewModel(application) {

    /** The cards to show, in the providers' order. */
    val cards = MutableLiveData<List<Suggestion>>()

    /** Each provider's outcome with its load time in seconds, once every provider has loaded. */
    val results = MutableLiveData<Map<SuggestionResult, Float>>()

    val adLoaded = MutableLiveData(false)

    /** True while a refresh that the user sees is running. */
    val refreshing = MutableLiveData(false)

    /**
     * The providers, in the order they load: those of SuggestionRegistry that are in the build (the
     * registry itself waits on providers the first commit does not hold).
     */
    var providers: List<SuggestionsProvider> = listOf(TripNotificationsSuggestionCardProvider(), FavoriteRouteSuggestionProvider(), HomeSuggestionCardsProvider(), ItineraryHistorySuggestionProvider(), FrequentLinesCardsProvider(), StationSuggestionProvider(), RecentSearchSuggestionCardsProvider(true), RecentSearchSuggestionCardsProvider(false), NearbyStationSuggestionProvider())

    private val refreshObserver = SuggestionsRefreshObserver(this)
    private var loading: Job? = null

    init {
        SuggestionUpdates.updates.observeForever(refreshObserver)
    }

    override fun onCleared() {
        SuggestionUpdates.updates.removeObserver(refreshObserver)
    }

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing.value = refreshing
    }

    /** Loads every card anew, dropping a load that is still running. */
    fun refresh(showRefreshing: Boolean) {
        loading?.cancel()
        loadAllCards(showRefreshing)
    }

    /** Loads every card unless a load is running; [showRefreshing] shows the refresh while it runs. */
    fun loadAllCards(showRefreshing: Boolean) {
        if (loading?.isActive == true) return
        if (showRefreshing) setRefreshing(true)
        loading = viewModelScope.launch {
            val application = getApplication<Application>()
            val buffer = SuggestionCardsBuffer()
            val durations = LinkedHashMap<SuggestionResult, Float>()
            for (provider in providers) {
                val key = provider.repository.key
                val start = SystemClock.elapsedRealtime()
                val card = try {
                    provider.load(application, buffer)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                }
                val seconds = (SystemClock.elapsedRealtime() - start) / 1000f
                durations[SuggestionResult(key, key, card != null, card?.isEmpty ?: true, (card?.relevance ?: 0f).toDouble())] = seconds
                if (card != null && buffer.addCards(card.suggestions)) break
            }
            cards.value = ArrayList(buffer.getCards())
            results.value = durations
            setRefreshing(false)
        }
    }
}
