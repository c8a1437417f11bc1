/*
 * Saves a chosen backend environment and user type, and reports progress as an InitializationState
 * flow. setEnvironment loads the backend configuration for a named or custom environment and
 * builds an EnvironmentConfig. It hands that config to EnvironmentBridge and refreshes the holder,
 * then moves the local state to success or error. uiState merges that local state with the
 * holder's measure flow, so an already configured environment also counts as success.
 */
package com.cytadex.feature.environment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytadex.data.core.environment.Environment
import com.cytadex.data.core.environment.EnvironmentConfig
import com.cytadex.data.core.environment.UserType
import com.cytadex.data.core.environment.backend.BackendConfigurationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.filelog.AppLogger
import app.data.environment.EnvironmentHolder as EnvironmentRepository

@HiltViewModel
internal class EnvironmentViewModel @Inject constructor(
    private val environmentBackendConfigurationRepository: BackendConfigurationRepository,
    private val environmentConfigRepository: EnvironmentRepository,
    private val environmentBridge: EnvironmentBridge,
) :
    ViewModel() {
    /**
     * Starts as InitializationRequired; only setEnvironment changes it afterwards.
     */
    private val uiStateFlow =
        MutableStateFlow<InitializationState>(InitializationState.InitializationRequired)
    /**
     * combine emits only after both flows have produced a value, then again on each change of
     * either.
     */
    val uiState: Flow<InitializationState> = uiStateFlow.combine(
        flow = environmentConfigRepository.measure,
        transform = { initializationState, environmentConfig ->
            when (initializationState) {
                InitializationState.InitializationRequired -> {
                    // Example: local state Required and measure reporting isConfigured true gives
                    // InitializationSuccess, even before anything is saved here.
                    if (!environmentConfig.isConfigured) {
                        initializationState
                    } else {
                        InitializationState.InitializationSuccess
                    }
                }
                // Success and error pass through unchanged whatever measure reports.
                InitializationState.InitializationSuccess,
                InitializationState.InitializationError -> {
                    initializationState
                }
            }
        }
    )

    fun setEnvironment(
        environmentOption: EnvironmentOption,
        userTypeOption: UserTypeOption,
        customFileName: String,
    ) {
        viewModelScope.launch {
            try {
                // Named environments go to getConfiguration; CUSTOM loads by customFileName
                // instead.
                val backendConfiguration = if (environmentOption != EnvironmentOption.CUSTOM) {
                    val environment = when (environmentOption) {
                        EnvironmentOption.PROD -> Environment.PROD
                        EnvironmentOption.STAGE -> Environment.STAGE
                        EnvironmentOption.QA -> Environment.QA
                        // Cannot be reached here because the enclosing condition excludes CUSTOM;
                        // it only keeps the when exhaustive.
                        EnvironmentOption.CUSTOM -> throw IllegalStateException("Custom environment is not supported.")
                    }
                    environmentBackendConfigurationRepository.getConfiguration(
                        environment = environment
                    )
                } else {
                    environmentBackendConfigurationRepository
                        .getCustomConfiguration(customFileName)
                }
                val userType = when (userTypeOption) {
                    UserTypeOption.DEVELOPER -> UserType.DEVELOPER
                    UserTypeOption.REGULAR -> UserType.REGULAR
                }
                // The backend configuration's environment field becomes the configuration name,
                // and its values are carried over as they are.
                val config = EnvironmentConfig(
                    configurationName = backendConfiguration.environment,
                    userType = userType,
                    values = backendConfiguration.values,
                )
                environmentBridge.setEnvironmentConfig(
                    environmentConfiguration = config
                )
                // The refresh runs only after the bridge write has returned, and success is set
                // only after both complete.
                environmentConfigRepository.refresh()
                uiStateFlow.value = InitializationState.InitializationSuccess
            } catch (e: Throwable) {
                AppLogger.e("EnvironmentViewModel", e, "Failed to set environment!")
                // Once set, the error persists, because the combine passes error through
                // regardless of the environment config.
                uiStateFlow.value = InitializationState.InitializationError
            }
        }
    }
}
