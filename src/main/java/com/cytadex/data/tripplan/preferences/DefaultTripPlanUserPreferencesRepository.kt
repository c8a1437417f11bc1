package com.cytadex.data.tripplan.preferences

import com.cytadex.data.tripplan.preferences.local.DefaultTripPlanUserPreferencesLocalDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Reads and writes the user's trip plan preferences; writes run in the data scope, so they outlive the screen. */
class DefaultTripPlanUserPreferencesRepository(
    private val scope: CoroutineScope,
    private val localDataSource: DefaultTripPlanUserPreferencesLocalDataSource,
) : TripPlanUserPreferencesRepository {

    override val preferences: Flow<TripPlanUserPreferences> get() = localDataSource.preferences

    override fun update(transform: (TripPlanUserPreferences) -> TripPlanUserPreferences) {
        scope.launch { localDataSource.update(transform) }
    }
}
