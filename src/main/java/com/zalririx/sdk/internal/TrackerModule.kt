package com.zalririx.sdk.internal

import android.content.Context
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import kotlinx.coroutines.CoroutineScope
import retrofit2.Retrofit

/**
 * The trackers' providers, written from their factories' calls (`ApiClientFactory`, `TransitDataFactory`): the trackers'
 * HTTP adapter and the communities' store, each over the authorized client. The tracking token's store, the device clock
 * and the telemetry handed to the trackers' adapter go unused, as the first commit names no member of them there. The
 * station adapter (`ClientFactory`) and the server's info call (`TrackerFactory`) are built over the retrofit they are
 * handed; the info call takes the context and parameters unused.
 */
internal class TrackerModule {
    @Suppress("UNUSED_PARAMETER")
    fun createTrackerRepository(
        authorized: Retrofit,
        trackingTokenStorage: ConfigFetcher,
        deviceClockSource: DeviceClockSource,
        telemetryService: TelemetryService,
        sdkScope: CoroutineScope
    ): TrackerHttpAdapter = TrackerHttpAdapterImpl(authorized)

    fun createCommunityStore(authorized: Retrofit): CommunityStore = CommunityHttpAdapterImpl(authorized)

    fun provideStationHttpAdapter(retrofit: Retrofit): StationHttpAdapter = StationHttpAdapterImpl(retrofit)

    @Suppress("UNUSED_PARAMETER")
    fun provideTracker(context: Context, parameters: ZalririxSdkParameters, retrofit: Retrofit): Tracker2 =
        InfoHttpAdapterImpl(retrofit)
}
