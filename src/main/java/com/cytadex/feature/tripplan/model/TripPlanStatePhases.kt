package com.cytadex.feature.tripplan.model

import androidx.lifecycle.SavedStateHandle
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.configuration.ConfigurationDataSource
import com.cytadex.feature.tripplan.TripPlanFeatures
import geometry.PolylonUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import app.filelog.AppLogger
import kotlin.time.Duration.Companion.days
import time.TimeSource

private const val TAG = "TripPlanStatePhases"

// =====================================================================
// Phase A — Support state. For each config key, emits a baseline
// `TripPlanState` holding whether trip planning is supported.
// =====================================================================

@OptIn(ExperimentalCoroutinesApi::class)
internal fun Flow<String>.calculateTripPlanSupportState(
    configurationRepository: ConfigurationDataSource,
): Flow<TripPlanState> =
    flatMapLatest { configKey ->
        configurationRepository.observeConfiguration(configKey, TripPlanFeatures.isTripPlannerSupported).map { isSupported: Boolean ->
            TripPlanState(metroId = configKey, isSupported = isSupported)
        }
    }

// =====================================================================
// Phase B — Data Input state. Unsupported states are emitted as they
// are. For supported states, the data input is combined with the ui
// input kept in the saved state handle.
// =====================================================================

@OptIn(ExperimentalCoroutinesApi::class)
internal fun Flow<TripPlanState>.calculateTripPlanInputState(
    createTripPlanDataInputFlow: CreateTripPlanDataInputFlow,
    metroIdStream: Flow<String>,
    savedStateHandle: SavedStateHandle,
    resolveUiInputArgs: suspend (SavedStateHandle) -> UiInput?,
): Flow<TripPlanState> =
    flatMapLatest { supportedState ->
        if (!supportedState.isSupported) {
            // Unsupported states skip data and ui input, so their uiInput stays null and the
            // options and map phase passes them through unchanged.
            return@flatMapLatest flowOf(supportedState)
        }

        val dataInputFlow = createTripPlanDataInputFlow(metroIdStream)
        // Stored under "ui_input" in the SavedStateHandle, so the value outlives recreation of the
        // handle's owner and later writes persist too.
        val uiInputStateFlow = savedStateHandle.getMutableStateFlow<UiInput?>("ui_input", null)
        // This must finish before the combine below is built. The ui input is resolved from the
        // arguments only when the saved state holds none, so a restored value is kept.
        initialize(uiInputStateFlow, savedStateHandle, resolveUiInputArgs)

        // combine emits nothing until both flows have produced a value. While the ui input is
        // null, filterNotNull holds this state back entirely.
        combine(dataInputFlow, uiInputStateFlow.filterNotNull()) { dataInput, uiInput ->
            AppLogger.log(TAG, "calculateState: dataInput: $dataInput, uiInput: $uiInput")

            // Keeps metroId and isSupported from the support state and replaces only the two
            // inputs.
            supportedState.copy(
                dataInput = dataInput,
                uiInput = uiInput,
            )
        }
    }

// =====================================================================
// Phase C — UI options and Map state.
//
// States without dataInput or uiInput pass through unchanged. Otherwise
// the `TripPlanUiState` is built from `dataInput + uiInput` and the
// `TripPlanMap` polylines are derived from the selected locations.
// =====================================================================

internal fun calculateTripPlanOptionsAndMapUiState(state: Flow<TripPlanState>): Flow<TripPlanState> =
    state.map { tripState ->
        val input = tripState.uiInput
        val dataInput = tripState.dataInput
        // If either is null, the state passes through unchanged.
        if (input == null || dataInput == null) return@map tripState

        val fromDestination = input.origin
        val toDestination = input.destination
        val viaDestination = input.intermediateLocation
        val tripPlanTime = input.time

        // afterCurrentTime / withinMaxAdvancedTripPlanningAmountInDays computed
        // against the current UTC time.
        // - now  → afterCurrentTime = false, withinMax = true
        // - last → both false
        // - else afterCurrentTime = (tripPlanTime > now)
        //        withinMax = (tripPlanTime < now + maxAdvancedTripPlanningAmountInDays.days)
        data class TimeFlags(val afterCurrentTime: Boolean, val withinMax: Boolean)

        fun computeTimeFlags(): TimeFlags {
            /**
             * A "now" trip is always within the limit, so the clock is not read.
             */
            if (tripPlanTime.isNow) return TimeFlags(afterCurrentTime = false, withinMax = true)
            if (tripPlanTime.isLast) return TimeFlags(afterCurrentTime = false, withinMax = false)
            // A time not yet set counts as now.
            val current = tripPlanTime.time ?: return TimeFlags(afterCurrentTime = false, withinMax = true)
            val now = TimeSource.now()
            /**
             * For example, with a 30-day limit and now at 10:00 on day 1, maxTime is 10:00 on day
             * 31.
             */
            val maxTime = UtcTime(now.epochMilliseconds + dataInput.searchMaxFutureDays.days.inWholeMilliseconds)
            /**
             * Both comparisons are strict, so a time equal to now is not after it, and a time
             * exactly at maxTime is outside the limit.
             */
            return TimeFlags(afterCurrentTime = current > now, withinMax = current < maxTime)
        }
        val timeFlags = computeTimeFlags()

        // intermediateLocationModeState collapse:
        //   - !isStopSupported → DISABLED
        //   - uiInput mode == DISABLED → CLOSED
        //   - else uiInput mode unchanged
        val intermediateLocationModeState =
            if (!dataInput.isIntermediateStopSupported) {
                TripPlanIntermediateLocationMode.DISABLED
            } else {
                val baseMode = input.intermediateLocationMode
                // When stops are supported, a DISABLED request from the ui input becomes CLOSED.
                // DISABLED therefore appears only when the data input does not support stops.
                if (baseMode == TripPlanIntermediateLocationMode.DISABLED) {
                    TripPlanIntermediateLocationMode.CLOSED
                } else {
                    baseMode
                }
            }

        val optionsState =
            TripPlanOptionsUiState(
                fromDestination = fromDestination,
                toDestination = toDestination,
                intermediateLocation = viaDestination,
                intermediateLocationModeState = intermediateLocationModeState,
                tripPlanTime = tripPlanTime,
                timeQuickActions = dataInput.timeQuickActions,
                walkingOption = dataInput.timeIntervalMinutes,
                maxAdvancedTripPlanningAmountInDays = dataInput.searchMaxFutureDays,
                isAfterCurrentTime = timeFlags.afterCurrentTime,
                withinMaxAdvancedTripPlanningAmountInDays = timeFlags.withinMax,
                continuousTripPlanningOption = dataInput.preferencesChangedCount,
                contentUiMode = input.contentUiMode,
            )

        // Map UI state.
        val target = toDestination?.latLon
        val through = viaDestination?.latLon
        val origin = fromDestination?.latLon
        val firstLeg =
            when {
                // The first leg ends at the via point when there is one, even if no target is set.
                // Otherwise it goes straight to the target.
                origin != null && through != null -> PolylonUtils.createLine(origin, through)
                origin != null && target != null -> PolylonUtils.createLine(origin, target)
                else -> null
            }
        val secondLeg =
            if (through != null && target != null) {
                PolylonUtils.createLine(through, target)
            } else {
                null
            }
        val mapState =
            TripPlanMap(
                startDestinationLatLong = origin,
                endDestinationLatLong = target,
                intermediateDestination = through,
                startToIntermediatePolylinePoints = firstLeg,
                intermediateToEndPolylinePoints = secondLeg,
            )

        // Update only the options + map fields; leave the rest untouched.
        tripState.copy(
            optionsUiState = optionsState,
            mapUiState = mapState,
        )
    }

internal suspend fun initialize(
    uiInputStateFlow: MutableStateFlow<UiInput?>,
    savedStateHandle: SavedStateHandle,
    resolveUiInputArgs: suspend (SavedStateHandle) -> UiInput?,
) {
    // Resolve the ui input from the arguments unless it was restored already
    if (uiInputStateFlow.value == null) {
        // If the resolver returns null, the value stays null and Phase B emits nothing. Resolution
        // is tried again on the next supported state.
        uiInputStateFlow.value = resolveUiInputArgs(savedStateHandle)
    }
}

internal suspend fun StateFlow<TripPlanState?>.initialize(
    savedStateHandle: SavedStateHandle,
    buildInput: suspend (SavedStateHandle) -> UiInput,
) {
    if (value != null) return
    // If building throws, a default UiInput is saved instead, so the key is always written.
    val input = runCatching { buildInput(savedStateHandle) }.getOrElse { UiInput() }
    savedStateHandle["ui_input"] = input
}
