/*
 * Derives the about screen's state from the user's metro id stream. Each emitted id is used to
 * query the acknowledgements repository, and the state records whether that metro has any
 * acknowledgements along with the configured labeled version. The result is shared as a StateFlow
 * scoped to the ViewModel.
 */
package com.cytadex.feature.settings.about

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytadex.data.acknowledgement.AcknowledgementsRepository
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import config2.AppConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.filelog.AppLogger

@HiltViewModel
class AboutAndContactViewModel @Inject constructor(
    metroIdUseCase: UserMetroIdStreamUseCase,
    private val appProperties: AppConfig,
    private val acknowledgementRepository: AcknowledgementsRepository,
) : ViewModel() {

    /**
     * The flow starts with hasAcknowledgements false, so the row stays hidden until the first id
     * is mapped. WhileSubscribed(5000) keeps the upstream running for 5 seconds after the last
     * collector leaves, so a quick rotation does not restart it.
     */
    val uiState =
        metroIdUseCase().map { metroId ->
                AboutAndContactUiState(
                    hasAcknowledgements =
                        acknowledgementRepository(metroId).acknowledgements.isNotEmpty(),
                    versionName = appProperties.labeledVersionCode,
                )
            }
            .catch {
                // Any exception from the id stream or the repository lookup ends the flow. catch
                // logs it and emits one fallback state that hides acknowledgements, and after that
                // no further metro ids are processed.
                AppLogger.error("AboutAndContactViewModel", "Failed to retrieve acknowledgements: ${it.message}")
                emit(
                    AboutAndContactUiState(
                        hasAcknowledgements = false,
                        versionName = appProperties.labeledVersionCode,
                    )
                )
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue =
                    AboutAndContactUiState(
                        hasAcknowledgements = false,
                        versionName = appProperties.labeledVersionCode,
                    ),
            )
}
