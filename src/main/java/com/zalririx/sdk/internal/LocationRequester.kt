package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.PositionProviderStatus
import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.domains.events.PositionEvent

internal interface LocationRequester {
    fun addLocationListener(listener: (Any?) -> Unit)

    fun addStopListener(function: () -> Unit)

    /**
     * [listener] hears each change of the device's location sources, with the location being
     * disabled as its reason when positions can no longer be had.
     */
    fun addStopListener(listener: ProviderStopListener) = addStopListener {
        listener.onStop(
            if (isAvailable()) null
            else PositionMonitor.ProviderException("Location disabled", null, PositionProviderStatus.LOCATION_DISABLED)
        )
    }

    suspend fun awaitLocation(): ApiResult<*, *>

    fun isRunning(): Boolean

    fun isAvailable(): Boolean

    fun start()

    fun stop()

    /**
     * Takes the listener together with an accuracy level and an isActive flag in one call.
     */
    suspend fun requestLocationUpdates2(
        accuracyLevel: PositioningAccuracyLevel,
        onLocationReceived: (List<PositionEvent>) -> Unit,
        elapsedRealtime: Boolean
    ): ApiResult<*, *>
}
