/*
 * Joins the accessibility choices, the metro's trip plan config and the user's trip plan
 * preferences into one stream. It emits only once all three have emitted, and then again whenever
 * any of them does.
 */
package com.cytadex.domain.tripplan

import com.cytadex.data.tripplan.config.TripPlanConfigRepository
import com.cytadex.data.tripplan.preferences.TripPlanUserPreferencesRepository
import com.cytadex.domain.accessibility.AccessibilityPreferencesUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** The trip plan choices in a metro: what it offers, what the user picked, and how many differ from its defaults. */
class TripPlanPreferencesUseCase(
    private val accessibilityPreferencesUseCase: AccessibilityPreferencesUseCase,
    private val tripPlanConfigRepository: TripPlanConfigRepository,
    private val tripPlanUserPreferencesRepository: TripPlanUserPreferencesRepository,
) {
    private val combiner = TripPlanPreferencesCombiner(this)

    /**
     * metroId feeds both the accessibility and config streams, while metroRevision only selects
     * the config; the user preferences stream takes neither.
     */
    operator fun invoke(metroId: String, metroRevision: String): Flow<TripPlanPreferences> =
        combine(
            accessibilityPreferencesUseCase(metroId),
            tripPlanConfigRepository.tripPlanConfig(metroId, metroRevision),
            tripPlanUserPreferencesRepository.preferences,
        ) { accessibility, config, preferences -> combiner(accessibility, config, preferences) }
}
