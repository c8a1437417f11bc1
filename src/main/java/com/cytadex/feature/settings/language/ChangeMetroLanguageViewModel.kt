/*
 * Builds the screen's state from the user's metro and its revision. It loads the languages of that
 * revision and pairs them with the language the user has stored for the metro. Any failure turns
 * the state into Error. onUiEvent writes a new pick back through the preferences repository, which
 * feeds the same stream.
 */
package com.cytadex.feature.settings.language

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytadex.data.gtfs.metrolanguage.MetroLanguageRepository
import com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository
import com.cytadex.data.gtfs.utils.GtfsBridge
import com.cytadex.data.gtfs.utils.retryOnMetroRevisionMismatch
import com.cytadex.domain.gtfs.metro.MetroRevisionStreamUseCase
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import metro.MetroLanguageData

/**
 * The change-metro-language screen: the languages of the user's metro at its current revision, the
 * one it is read in, and the user's pick of another.
 */
class ChangeMetroLanguageViewModel(
    metroIdUseCase: UserMetroIdStreamUseCase,
    metroRevisionStreamUseCase: MetroRevisionStreamUseCase,
    gtfsBridge: GtfsBridge,
    private val metroLanguageRepository: MetroLanguageRepository,
    private val gtfsUserPreferencesRepository: GtfsUserPreferencesRepository,
) : ViewModel() {

    /**
     * flatMapLatest drops the preference stream of the previous metro or revision when a new pair
     * arrives. WhileSubscribed(5_000) keeps collecting for five seconds after the last subscriber
     * leaves.
     */
    internal val uiState: StateFlow<LanguageState> = metroRevisionStreamUseCase(metroIdUseCase())
        .flatMapLatest { (metroId, metroRevision) ->
            val languages = metroLanguageRepository.getMetroLanguages(metroId, metroRevision)
            // The cast widens each item to LanguageState, so the catch below can emit Error into
            // the same flow.
            gtfsUserPreferencesRepository.getUserPreferredLanguageStream(metroId).map { languageKey ->
                LanguageState.Success(MetroLanguageData(metroId, metroRevision, languages), languageKey) as LanguageState
            }
        }
        .retryOnMetroRevisionMismatch(gtfsBridge)
        .catch { emit(LanguageState.Error) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), LanguageState.Initializing)

    /** Stores the picked language for the metro that the screen shows. */
    fun onUiEvent(event: ChangeMetroLanguageUiEvent) {
        // A pick made before the state reaches Success, or after it turns to Error, is dropped.
        val state = uiState.value as? LanguageState.Success ?: return
        viewModelScope.launch {
            gtfsUserPreferencesRepository.setPreferredLanguage(state.metroLanguageData.metroId, event.metroLanguage.key)
        }
    }
}
