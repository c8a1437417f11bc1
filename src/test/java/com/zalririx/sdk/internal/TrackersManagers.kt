/*
 * Builds a TrackersManager from a Retrofit, a Database, a ServerClock and a CoroutineScope, and
 * creates every other collaborator inline. The tracker HTTP adapter and the lifecycle monitor are
 * each built once and shared. The same `trackers` adapter feeds both the manager and its
 * TrackerActiveMonitor, and the same LifeCycleMonitorImpl goes to that monitor and to the manager.
 * WorkManager is initialized on demand before the location-outdated ticker asks for its instance.
 * The telemetry and motion-data collaborators do no work.
 */
package com.zalririx.sdk.internal

import android.content.Context
import androidx.work.WorkManager
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.domains.telemetry.TelemetryEvent
import com.zalririx.sdk.internal.services.device.LifeCycleMonitorImpl
import com.zalririx.sdk.internal.services.tracking.TrackersManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.emptyFlow
import retrofit2.Retrofit

/**
 * The trackers manager over the SDK's parts, as `SdkModule.provideTrackersManager` is handed them: the
 * events of [database], the flushing's broadcast, the SDK's server of [retrofit]; no beacons are seen.
 */
internal fun trackersManager(
    context: Context,
    retrofit: Retrofit,
    database: Database,
    clock: ServerClock,
    scope: CoroutineScope,
): TrackersManager {
    // the motion data's store has no class yet (MotionDataRepositoryImpl); the manager calls none of it
    val noMotionData = object : MotionDataRepository {
        // Each motion-data method returns null and touches no storage.
        override suspend fun clearMotionData(): Any? = null
        override suspend fun fetchMotionData(): Any? = null
        override suspend fun saveMotionData(): Any? = null
    }
    // This one instance is passed to TrackerActiveMonitor and also as the manager's own lifecycle
    // argument, so both react to the same process events.
    val lifeCycle = LifeCycleMonitorImpl(clock)
    val trackers = TrackerHttpAdapterImpl(retrofit)
    // WorkManager may be initialized only once per process, so the guard lets several tests in one
    // process build a manager without a second initialize call.
    if (!WorkManager.isInitialized()) WorkManager.initialize(context, androidx.work.Configuration.Builder().build())
    // The ticker's diagnostics callback drops every message.
    val ticker = WorkManagerTicker(WorkManager.getInstance(context), "LOCATION_OUTDATED_TIMER_WORK_TAG") {}
    return TrackersManager(
        context, trackers, TrackerSqliteAdapterImpl(database), EventsSqliteAdapterImpl(database), MonitorHub2(), emptyFlow(),
        AlarmHeartbeatSource(context, clock),
        CheckoutWarningMonitorImpl(clock, ComponentFactory().createActivityRecognizer(context, clock), scope, DispatcherProvider()),
        LocationOutdatedMonitor(WarningManager(), ticker, scope, DispatcherProvider()),
        OutOfCommunityWarningScheduler(WarningManager(), scope, DispatcherProvider()), SensorDataCollector(clock, context), scope, clock,
        FlushingEventBroadcast(context), TrackerActiveMonitor(trackers, null, null, lifeCycle, scope),
        CommunityHttpAdapterImpl(retrofit),
        object : TelemetryService {
            // Telemetry events are neither stored nor scheduled.
            override suspend fun store(event: TelemetryEvent) {}
            override suspend fun schedule(instant: Instant) {}
        },
        lifeCycle, PlayServicesVersion(context), noMotionData, DispatcherProvider()
    )
}
