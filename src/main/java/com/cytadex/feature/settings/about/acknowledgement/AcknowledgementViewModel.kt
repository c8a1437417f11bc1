/*
 * Builds the acknowledgements screen state from the current user's metro id. Each id from the
 * stream triggers a repository fetch, and the fetched list becomes an Acknowledgements state. A
 * failure becomes an Error state, and the result is exposed as a StateFlow bound to the view
 * model's scope.
 */
package com.cytadex.feature.settings.about.acknowledgement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytadex.core.model.network.UserRequestError
import com.cytadex.data.acknowledgement.AcknowledgementsRepository
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import com.sanjuan.redtulum.R
import text.TextValue

/**
 * [ViewModel] for the acknowledgements screen.
 *
 * @param metroIdUseCase A use case that provides the metro id of the current user.
 * @param acknowledgementsRepository A repository for getting acknowledgement details.
 */
@HiltViewModel
class AcknowledgementViewModel @Inject constructor(
    metroIdUseCase: UserMetroIdStreamUseCase,
    private val acknowledgementsRepository: AcknowledgementsRepository,
) : ViewModel() {

    /**
     * transformLatest cancels a fetch still in flight when a newer metro id arrives, so only the
     * newest id's list is emitted. Until a result arrives, collectors see an empty
     * Acknowledgements list rather than a loading state.
     */
    val uiState: StateFlow<AcknowledgementUiState> = metroIdUseCase()
        .transformLatest { metroId -> emit(value = calculateUiState(metroId = metroId)) }
        .catch { error ->
            val errorState = when (error) {
                is UserRequestError -> AcknowledgementUiState.Error(
                    title = TextValue.Text(text = error.title),
                    subtitle = TextValue.Text(text = error.text)
                )

                else -> AcknowledgementUiState.Error(
                    subtitle = TextValue.Resource(res = R.string.response_read_error_message)
                )
            }

            // A UserRequestError keeps its own title and text, and any other error gets a generic
            // resource message with no title. After this emission the upstream has ended, so later
            // metro id changes are not observed while this sharing runs.
            emit(value = errorState)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = AcknowledgementUiState.Acknowledgements(acknowledgements = emptyList())
        )

    /**
     * Exceptions thrown by the repository are not handled here; they reach the catch on uiState.
     */
    private suspend fun calculateUiState(metroId: String): AcknowledgementUiState {
        val acknowledgements = acknowledgementsRepository(metroId = metroId).acknowledgements

        return AcknowledgementUiState.Acknowledgements(acknowledgements = acknowledgements)
    }
}
