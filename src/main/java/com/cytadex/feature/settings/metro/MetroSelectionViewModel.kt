package com.cytadex.feature.settings.metro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytadex.data.gtfs.metroareas.MetroArea
import com.cytadex.data.gtfs.metroareas.MetroAreaCountry
import com.cytadex.data.gtfs.metroareas.MetroAreasRepository
import com.cytadex.data.user.UserRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import app.filelog.AppLogger
import textsearch.SearchCache

/**
 * ViewModel for managing the state of the Metro Selection screen.
 *
 * @param dispatcher Dispatcher on which the UI state is computed.
 * @property savedStateHandle The saved state handle.
 * @property userRepository Repository for user data.
 * @property metroAreasRepository Repository for metro area data.
 */
internal class MetroSelectionViewModel(
    dispatcher: CoroutineDispatcher,
    private val savedStateHandle: SavedStateHandle,
    userRepository: UserRepository,
    metroAreasRepository: MetroAreasRepository,
) : ViewModel() {
    /**
     * Observes changes in the search query.
     */
    private val debouncedSearchQuery = snapshotFlow { query.value }


    /**
     * The current search query.
     * Initialized from the saved state handle.
     */
    val query: MutableState<String> =
        mutableStateOf(savedStateHandle.get<String>(SEARCH_QUERY_SAVED_STATE_KEY).orEmpty())

    /** Takes the query typed in the search bar and keeps it in the saved state. */
    fun onQueryChange(newQuery: String) {
        query.value = newQuery
        savedStateHandle[SEARCH_QUERY_SAVED_STATE_KEY] = newQuery
    }

    /**
     * Internal state holding the fetched data, combining user information and metro areas.
     * This flow emits whenever either the user or metro areas list updates.
     */
    private val internalState = combine(
        userRepository.user, metroAreasRepository.getMetroAreas()
    ) { user, metroAreaCatalog ->
        val metroArea = user?.let {
            // Searches every country; null when there is no user or no area has the user's
            // metroId. With repeated ids the first match wins.
            metroAreaCatalog.metroAreas.asSequence().flatMap { it.areas.asSequence() }
                .firstOrNull { it.id == user.currentMetroAreaId }
        }
        // One (country, area) pair per area, in catalog order, so each search result keeps its
        // country.
        val searchItems = metroAreaCatalog.metroAreas.flatMap { country ->
            country.areas.asSequence().map { metroArea -> country to metroArea }
        }
        // uiState destructures this by position (catalog, user area, items); changing the property
        // order breaks that.
        MetroSelectionInternalState(metroAreaCatalog, metroArea, searchItems)
    }

    val searchCache: SearchCache<Pair<MetroAreaCountry, MetroArea>> = SearchCache { (country, metroArea) -> "${metroArea.name} ${country.name}" }

    /**
     * The main UI state flow for the Metro Selection screen.
     *
     * It combines the search query and the raw data to produce the final [uiState].
     * Operations are performed on the given dispatcher.
     * Handles errors by emitting a [MetroSelectionState.Error].
     */
    val uiState: StateFlow<MetroSelectionState> = combine<_, _, MetroSelectionState>(
        debouncedSearchQuery, internalState
    ) { query, (metroAreaCatalog, userMetroArea, searchItems) ->
        MetroSelectionState.SuccessState(
            metroAreas = metroAreaCatalog,
            userMetroArea = userMetroArea,
            searchResults = if (query.isBlank()) {
                // A blank query (empty or whitespace only) lists every pair unfiltered and
                // bypasses searchCache.
                MetroSelectionState.SuccessState.SearchResults(query, searchItems)
            } else {
                // The query goes to the cache untrimmed.
                MetroSelectionState.SuccessState.SearchResults(
                    query,
                    searchCache.query(query, searchItems)
                )
            },
        )
    }.catch { e ->
        AppLogger.e(TAG, e, "Failed to retrieve metro areas: ${e.message}")
        // catch ends the upstream flow, so ErrorState stays until sharing restarts.
        // WhileSubscribed(5000L) stops it 5 s after the last subscriber leaves.
        emit(MetroSelectionState.Error)
    }.flowOn(dispatcher).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = MetroSelectionState.Initializing
    )


    private companion object {
        const val TAG = "MetroSelectionViewModel"
        // The restored query is read under this key; renaming it loses queries saved before.
        const val SEARCH_QUERY_SAVED_STATE_KEY = "searchQuery"
    }
}
