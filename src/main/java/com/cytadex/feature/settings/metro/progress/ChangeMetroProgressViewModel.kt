/*
 * Drives the metro change flow from intents. The state starts as Initializing, and the init block
 * replays the intent saved under the "intent" key. Later intents from the screen pass through the
 * same method. A non-null intent is wrapped in ChangeMetroProgressIntentHandler with this view
 * model and invoked in a coroutine on viewModelScope, not on the scope passed in. A null intent
 * ends the flow at once with Finished(null).
 */
package com.cytadex.feature.settings.metro.progress

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytadex.data.favorites.location.FavoriteLocationsRepository
import com.cytadex.data.gtfs.metroareas.MetroAreasRepository
import com.cytadex.data.user.UserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.filelog.AppLogger

public class ChangeMetroProgressViewModel(
    public val scope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
    public val userRepository: UserRepository,
    public val metroAreasRepository: MetroAreasRepository,
    public val favoriteLocationsRepository: FavoriteLocationsRepository
) : ViewModel() {
    /**
     * This flow is writable and internal; the screen sees only the read-only uiState. It is
     * nullable, and the screen draws nothing for null.
     */
    internal val mutableUiState: MutableStateFlow<ChangeMetroProgressState?> =
        MutableStateFlow(ChangeMetroProgressState.Initializing)
    public val uiState: StateFlow<ChangeMetroProgressState?> = mutableUiState.asStateFlow()

    init {
        // A missing key yields null, which finishes the flow right away and leads the screen to a
        // plain restart.
        onChangeMetroProgressIntent(savedStateHandle.get<ChangeMetroProgressIntent>("intent"))
    }

    public fun onChangeMetroProgressIntent(intent: ChangeMetroProgressIntent?) {
        AppLogger.log("ChangeMetroViewModel", "onChangeMetroProgressIntent: $intent")
        if (intent != null) {
            viewModelScope.launch { ChangeMetroProgressIntentHandler(this@ChangeMetroProgressViewModel, intent)() }
            // Returning here keeps a handled intent from also setting Finished(null).
            return
        }
        mutableUiState.value = ChangeMetroProgressState.Finished(null)
    }
}
