package com.zalririx.sdk.internal

import android.content.Context
import android.content.SharedPreferences
import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.internal.domains.LocationProvider
import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.domains.events.PositionEvent

/**
 * The fake position provider: it gives the position stored in its preferences as a mock fix timed
 * by the server clock, once when updates are requested and again each time the stored position
 * changes. Without a stored position it gives none.
 */
internal class PreferencesStore(
    private val serverClock: ServerClock,
    private val sharedPreferences: SharedPreferences,
    private val context: Context
) : LocationRequester {

    private var onLocationReceived: ((List<PositionEvent>) -> Unit)? = null

    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == KEY_LATITUDE || key == KEY_LONGITUDE || key == KEY_ACCURACY) deliver()
    }

    /** The stored position, or null when none is stored. */
    fun storedPosition(): PositionEvent? {
        if (!sharedPreferences.contains(KEY_LATITUDE) || !sharedPreferences.contains(KEY_LONGITUDE)) return null
        val latitude = Double.fromBits(sharedPreferences.getLong(KEY_LATITUDE, 0L))
        val longitude = Double.fromBits(sharedPreferences.getLong(KEY_LONGITUDE, 0L))
        return PositionEvent(
            GeoJsonPoint.create(longitude, latitude),
            LocationProvider.MOCK,
            sharedPreferences.getFloat(KEY_ACCURACY, DEFAULT_ACCURACY),
            null,
            null,
            serverClock.now()
        )
    }

    private fun deliver() {
        val position = storedPosition() ?: return
        onLocationReceived?.invoke(listOf(position))
    }

    // The stored position has no status of its own to report.
    override fun addLocationListener(listener: (Any?) -> Unit) = Unit

    override fun addStopListener(function: () -> Unit) = Unit

    override suspend fun awaitLocation(): ApiResult<Unit, Nothing> {
        onLocationReceived = null
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
        return ApiResult.Success(Unit)
    }

    override fun isRunning() = onLocationReceived != null

    override fun isAvailable() = true

    override fun start() = Unit

    override fun stop() = Unit

    override suspend fun requestLocationUpdates2(
        accuracyLevel: PositioningAccuracyLevel,
        onLocationReceived: (List<PositionEvent>) -> Unit,
        elapsedRealtime: Boolean
    ): ApiResult<Unit, Nothing> {
        this.onLocationReceived = onLocationReceived
        sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceListener)
        deliver()
        return ApiResult.Success(Unit)
    }

    companion object {
        const val KEY_LATITUDE = "fake_position_latitude"
        const val KEY_LONGITUDE = "fake_position_longitude"
        const val KEY_ACCURACY = "fake_position_accuracy"
        private const val DEFAULT_ACCURACY = 5f
    }
}
