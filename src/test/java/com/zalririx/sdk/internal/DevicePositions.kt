/*
 * Implements the location requester for tests with no device behind it. It always reports itself
 * running and available, and ignores listeners, start and stop. `requestLocationUpdates2` counts
 * each request and keeps the given callback in `deliver`, so a test can later call `deliver` with
 * whatever positions it wants.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.domains.events.PositionEvent

/** The device's location service, which only the device can give: a test hands it positions. */
internal class DevicePositions : LocationRequester {
    /**
     * Does nothing until updates are requested; each later request replaces the callback kept
     * here.
     */
    var deliver: (List<PositionEvent>) -> Unit = {}
    var requests = 0
    override fun addLocationListener(listener: (Any?) -> Unit) {}
    override fun addStopListener(function: () -> Unit) {}
    override suspend fun awaitLocation(): ApiResult<*, *> = ApiResult.Success(Unit)
    override fun isRunning() = true
    override fun isAvailable() = true
    override fun start() {}
    override fun stop() {}
    override suspend fun requestLocationUpdates2(
        accuracyLevel: PositioningAccuracyLevel,
        onLocationReceived: (List<PositionEvent>) -> Unit,
        elapsedRealtime: Boolean
    ): ApiResult<*, *> {
        requests++
        deliver = onLocationReceived
        return ApiResult.Success(Unit)
    }
}
