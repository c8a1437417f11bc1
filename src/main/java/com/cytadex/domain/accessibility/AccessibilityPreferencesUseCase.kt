package com.cytadex.domain.accessibility

import com.cytadex.data.accessibility.AccessibilityBridge
import com.cytadex.data.accessibility.config.AccessibilityConfigurationRepository
import com.cytadex.data.accessibility.preferences.AccessibilityUserPreferencesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The accessibility choices of a metro as trip planning sees them: whether the user asked for
 * accessible routes (null when the metro doesn't offer them), and whether the metro offers any
 * accessibility choice at all.
 */
class AccessibilityPreferencesUseCase(
    @Suppress("UNUSED_PARAMETER") accessibilityBridge: AccessibilityBridge,
    private val accessibilityConfigurationRepository: AccessibilityConfigurationRepository,
    private val accessibilityUserPreferencesRepository: AccessibilityUserPreferencesRepository,
) {
    operator fun invoke(metroId: String): Flow<AccessibilityPreferences> =
        combine(
            accessibilityConfigurationRepository.configFor(metroId),
            accessibilityUserPreferencesRepository.preferences(),
        ) { config, preferences ->
            AccessibilityPreferences(
                isAccessibleRoute = if (config.isTripPlanAccessibleRouteAvailable) preferences.isTripPlanAccessibleRouteOn == true else null,
                hasPreferences = config.isTripPlanAccessibleRouteAvailable || config.trainAssistanceUrl != null ||
                    config.isHideMicroMobilityAvailable || config.notifyDriverPaymentContext != null,
            )
        }
}
