/*
 * Builds the accessibility preferences screen state as one `StateFlow`. The user's metro id
 * selects a configuration stream. Each configuration then selects a payment account status stream
 * from the bridge. That pair is combined with the stored user preferences into an
 * `AccessibilityPreferencesUiState`. Upstream work runs on the injected dispatcher, and the result
 * is shared in `viewModelScope` while it is collected.
 */
package com.cytadex.feature.accessibility

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytadex.data.accessibility.AccessibilityBridge
import com.cytadex.data.accessibility.config.AccessibilityConfigurationRepository
import com.cytadex.data.accessibility.preferences.AccessibilityUserPreferencesRepository
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * `userPreferences` and `accessibilityBridge` are public, so code holding this view model can
 * reach them directly. The configuration repository is private and read only inside `uiState`.
 */
internal class AccessibilityPreferencesViewModel(
    dispatcher: CoroutineDispatcher,
    private val accessibilityConfigurationRepository: AccessibilityConfigurationRepository,
    val userPreferences: AccessibilityUserPreferencesRepository,
    metroIdUseCase: UserMetroIdStreamUseCase,
    val accessibilityBridge: AccessibilityBridge,
) : ViewModel() {

    /**
     * Each `flatMapLatest` cancels the previous inner collection: a new metro id drops the old
     * config and preferences streams, and a new config drops the old status stream. `combine`
     * emits only once both sides have produced a value, then again whenever either side changes.
     * Until then, collectors see the initial value with every section null.
     * `WhileSubscribed(5000L)` keeps the upstream running for 5 seconds after the last collector
     * leaves.
     */
    val uiState: StateFlow<AccessibilityPreferencesUiState> = metroIdUseCase()
        .flatMapLatest { metroId ->
            accessibilityConfigurationRepository.configFor(metroId)
                .flatMapLatest { config ->
                    accessibilityBridge
                        .paymentAccountStatus(config.notifyDriverPaymentContext)
                        .map { status -> config to status }
                }.combine(userPreferences.preferences()) { (config, status), preferences ->
                    AccessibilityPreferencesUiState(
                        isTripPlanAccessibleRouteOn = if (config.isTripPlanAccessibleRouteAvailable) {
                            // A stored value of null counts as off, so only an explicit true turns
                            // the flag on. For example, when the route is available and the
                            // preference is unset, the result is false.
                            preferences.isTripPlanAccessibleRouteOn == true
                        } else {
                            // Null, not false, marks the option as unavailable for this metro.
                            // Train assistance follows the same idea: it is present only when the
                            // config has a URL.
                            null
                        },
                        trainAssistanceState = config.trainAssistanceUrl?.let { url ->
                            TrainAssistanceUiState(
                                isOn = preferences.isTrainAssistanceOn == true,
                                url = url,
                            )
                        },
                        isHideMicroMobilityOn = if (config.isHideMicroMobilityAvailable) {
                            // Same rule as the accessible route: the value is null when
                            // unavailable, otherwise true only if the stored flag is true.
                            preferences.isHideMicroMobilityOn == true
                        } else {
                            null
                        },
                        notifyDriverState = config.notifyDriverPaymentContext?.let { paymentContext ->
                            NotifyDriverUiState(
                                paymentContext = paymentContext,
                                status = status,
                            )
                        }
                    )
                }
        }
        .flowOn(dispatcher)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = AccessibilityPreferencesUiState(
                isTripPlanAccessibleRouteOn = null,
                trainAssistanceState = null,
                isHideMicroMobilityOn = null,
                notifyDriverState = null,
            )
        )
}
