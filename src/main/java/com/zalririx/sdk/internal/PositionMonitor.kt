package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.StationLookupManagementError
import com.zalririx.sdk.api.services.PositionResolvableExceptionListener
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel

/**
 * The device's positions for its listeners, at the accuracy they ask for; [stop] ends positioning.
 */
internal interface PositionMonitor : ListenerMonitor<PositionMonitorHandle> {
    val isAvailable: Boolean

    fun start()

    fun isQuickStartEnabled(): Boolean

    fun requestCancel()

    fun requestAllPositions()

    fun addResolvableExceptionListener(listener: PositionResolvableExceptionListener)

    fun removeResolvableExceptionListener(listener: PositionResolvableExceptionListener)

    fun addStatusListener(listener: JourneyReadinessListener)

    fun updateAccuracyLevel(newAccuracyLevel: PositioningAccuracyLevel)

    fun scheduleAccuracyRefresh(delay: Long)

    fun setProviderType(providerType: LocationSourceType2)

    fun setStationLookupEnabled(enabled: Boolean): StationLookupManagementError?

    /** Why a provider gave no positions, with the provider's [status] when it has one to report. */
    class ProviderException(
        message: String?,
        cause: Throwable?,
        private val providerStatus: PositionProviderStatus?
    ) : Exception(message, cause) {
        fun status(): PositionProviderStatus? = providerStatus
    }
}
