/*
 * Runs one position provider for a changing set of listener handles. It starts location updates
 * only while quick start is allowed and the provider is running, and merges the accuracy each
 * handle asks for into one level. Updates are requested in a coroutine job that is retried up to
 * three times, 15 seconds apart. Each delivered batch passes through onPositions, processEvent and
 * handleLocation, which drop redundant and invalid fixes, notify handles and let the accuracy
 * strategy decide on a refresh. Readiness listeners hear only real status changes, and failures
 * become statuses, resolvable-exception callbacks or telemetry records.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.StationLookupManagementError
import com.zalririx.sdk.api.services.PositionResolvableExceptionListener
import com.zalririx.sdk.internal.TrackingState2.CheckingOutState
import com.zalririx.sdk.internal.TrackingState2.ClosedState
import com.zalririx.sdk.internal.TrackingState2.ClosingState
import com.zalririx.sdk.internal.TrackingState2.Inactive
import com.zalririx.sdk.internal.TrackingState2.Initial
import com.zalririx.sdk.internal.TrackingState2.NotReadyState
import com.zalririx.sdk.internal.TrackingState2.Ready
import com.zalririx.sdk.internal.TrackingState2.TrackingIdleState
import com.zalririx.sdk.internal.TrackingState2.TrackingState
import com.zalririx.sdk.internal.domains.DataEvent
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.zalririx.sdk.internal.domains.telemetry.TelemetryEvent
import com.zalririx.sdk.internal.services.position.accuracy.BackgroundHighAccuracyStrategyName
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal open class PositionMonitor2(
    private val positionProviderFactory: PositionProviderFactory,
    private val serverClock: ServerClock,
    private val locationVerifier: LocationVerifier,
    private val zalririxSdkParameters: ZalririxSdkParameters,
    private val telemetryService: TelemetryService,
    private val sdkScope: CoroutineScope
) : PositionMonitor {

    companion object {
        private const val TAG = "kc"
    }

    /**
     * Null means quick start is decided by journey state and SDK parameters; once
     * setStationLookupEnabled assigns it, this value wins over both.
     */
    private var quickStartOverride: Boolean? = null
    /**
     * Both lambdas are lateinit, so they must be assigned before anything reads them.
     * isTrackingJourney, isJourneyTracking and refreshStrategy read them, and so does
     * isQuickStartEnabled while no override is set; reading one unassigned throws.
     */
    lateinit var currentJourneyState: () -> TrackingState2
    lateinit var backgroundHighAccuracyStrategyName: () -> BackgroundHighAccuracyStrategyName

    private var handledProviderType: LocationSourceType2 = LocationSourceType2.fused
    private var pendingState: PositionProvider? = null
    private var positionJob: Job? = null

    /**
     * Created eagerly for the fused type; the !! makes construction throw if the factory returns
     * null for it.
     */
    private var positionProvider = positionProviderFactory.create(handledProviderType)!!
    private val strategyFactory = StrategyFactory(this)
    /**
     * Starts as baseline, and only refreshStrategy swaps it, and only while a journey is tracking.
     */
    private var strategy = strategyFactory.create(BackgroundHighAccuracyStrategyName.baseline)

    /**
     * The level passed to requestLocationUpdates2; after any change, start() must run again for
     * the provider to see it.
     */
    private var accuracyLevel = PositioningAccuracyLevel.BALANCED
    /**
     * Starts as DISABLED, so an early updateStatus(DISABLED) notifies nobody.
     */
    private var currentStatus = PositionProviderStatus.DISABLED
    private var statusListeners: MutableSet<JourneyReadinessListener> = mutableSetOf()
    private var resolvableExceptionListeners: MutableSet<PositionResolvableExceptionListener> = mutableSetOf()

    /**
     * Synchronized because handles are added and removed while deliveries copy the set; compound
     * steps such as remove-then-check-empty still lock it explicitly.
     */
    private val positionListeners: MutableSet<PositionMonitorHandle> = Collections.synchronizedSet(HashSet())

    // when set, every position of a delivered batch is processed instead of only the latest one
    private var allPositionsRequested = AtomicBoolean(false)
    /**
     * Read only when the update job issues its request, so a change takes effect on the next
     * start.
     */
    private var batchingEnabled = AtomicBoolean(false)

    /**
     * For a batch of three events with allPositionsRequested false, only the third is processed;
     * an empty batch processes nothing.
     */
    private val onPositions: (List<PositionEvent>) -> Unit = { positionEvents ->
        logPositionCount(positionEvents)
        if (allPositionsRequested.get()) {
            positionEvents.forEach { processEvent(it) }
        } else {
            positionEvents.lastOrNull()?.let { processEvent(it) }
        }
    }

    override val type = SensorType.POSITION

    /**
     * Swapping only when the name differs keeps an existing strategy and its state when the
     * desired name is unchanged.
     */
    private fun refreshStrategy() {
        if (isJourneyTracking) {
            val desired = backgroundHighAccuracyStrategyName()
            if (strategy.getStrategyName() != desired) {
                strategy = strategyFactory.create(desired)
            }
        }
    }

    /**
     * Cancels the update job first (refreshPositions), then stops the provider, reports DISABLED
     * and recomputes the merged accuracy from the remaining handles.
     */
    override fun stop() {
        refreshPositions()
        resetProvider()
        updateStatus(PositionProviderStatus.DISABLED)
        accuracyLevel = computeAccuracyLevel()
    }

    /**
     * Folds every handle's requested level with MaxAccuracyLevel, starting from BALANCED, while
     * holding the set's lock.
     */
    private fun computeAccuracyLevel(): PositioningAccuracyLevel = synchronized(positionListeners) {
        positionListeners.map { it.accuracyLevel() }
            .foldSafe(PositioningAccuracyLevel.BALANCED, ::MaxAccuracyLevel)
    }

    /**
     * Narrower than isTrackingJourney: Inactive and CheckingOutState count there but not here.
     */
    private val isJourneyTracking: Boolean
        get() = currentJourneyState().let { it is TrackingState || it is TrackingIdleState }

    /**
     * Only raises accuracyLevel, never lowers it, and then calls start() whether or not the level
     * changed.
     */
    private fun applyAccuracyAndStart() {
        computeAccuracyLevel().let {
            if (accuracyLevel.weight < it.weight) {
                accuracyLevel = it
            }
        }.also {
            start()
        }
    }

    /**
     * Instance-level lock, so concurrent restarts cancel and replace positionJob one at a time.
     */
    @Synchronized
    private fun restartPositionJob() {
        positionJob?.cancel()
        positionJob = sdkScope.launch {
            // Attempts are numbered 0, 1 and 2. A failed attempt waits 15 seconds before the next,
            // and also after the last one, then gives up; success ends the loop at once.
            retryWithDelay(3) { attempt ->
                when (val result = positionProvider.requestLocationUpdates2(accuracyLevel, onPositions, batchingEnabled.get())) {
                    is ApiResult.Success -> {
                        updateStatus(PositionProviderStatus.ENABLED)
                        return@retryWithDelay true
                    }

                    is ApiResult.Failure -> {
                        val providerException = result.error as PositionMonitor.ProviderException
                        var handled = false
                        // A failure that maps to a status reports it; a resolvable cause then goes
                        // to the resolvable-exception listeners and is not stored as telemetry.
                        // Anything else is stored with its attempt number.
                        providerException.status()?.let { status ->
                            updateStatus(status)
                            providerException.cause?.safeAs<ResolvableApiException>()?.let { cause ->
                                synchronized(resolvableExceptionListeners) {
                                    resolvableExceptionListeners.forEach { it.onResolvableApiException(cause) }
                                }
                                handled = true
                            }
                        }
                        if (!handled) {
                            storeException(providerException, attempt)
                        }
                    }
                }
                // Reached only on failure, since success returns early, so retryWithDelay tries
                // again.
                false
            }
        }.also { job ->
            job.invokeOnCompletion {
                // Identity check: a cancelled older job finishing late must not null out the newer
                // job that replaced it.
                if (positionJob === job) {
                    positionJob = null
                }
            }
        }
    }

    private fun initializeProvider() {
        if (!isQuickStartEnabled()) {
            return
        }
        if (!checkPermission()) {
            return
        }
        // When the provider stops because location is off or a settings change is unavailable or
        // denied, all handles are dropped and the provider is stopped; other stop reasons are
        // ignored here.
        positionProvider.addStopListener(ProviderStopListener {
            when (it?.status()) {
                PositionProviderStatus.LOCATION_DISABLED,
                PositionProviderStatus.SETTINGS_CHANGE_UNAVAILABLE,
                PositionProviderStatus.SETTINGS_CHANGE_DENIED -> {
                    clearListeners()
                }
                else -> {
                }
            }
        })
        pendingState?.hashCode()
    }

    private fun stopProvider() {
        stop()
        positionProvider.start()
    }

    /**
     * Clears the job reference right after cancelling it, then asks for a single location; only a
     * failure of that fetch is used, as telemetry without an attempt number.
     */
    private fun refreshPositions() {
        positionJob?.cancel()
        positionJob = null
        sdkScope.launch {
            when (val result = positionProvider.awaitLocation()) {
                is ApiResult.Success -> {
                }

                is ApiResult.Failure -> {
                    storeException(result.error as PositionMonitor.ProviderException)
                }
            }
        }
    }

    private fun resetProvider() {
        positionProvider.stop()
    }

    override fun requestCancel() {
        batchingEnabled.set(true)
    }

    override fun requestAllPositions() {
        allPositionsRequested.set(true)
    }

    /**
     * An unavailable provider is reported as NO_PERMISSION, so readiness listeners learn why
     * updates did not start.
     */
    fun checkPermission(): Boolean = isProviderAvailable().also {
        if (!it) {
            updateStatus(PositionProviderStatus.NO_PERMISSION)
        }
    }

    /**
     * Open so subclasses can decide availability; the default asks whether the provider is
     * running.
     */
    open fun isProviderAvailable(): Boolean = positionProvider.isRunning()

    /**
     * Both gates return silently, leaving any existing update job untouched.
     */
    override fun start() {
        if (!isQuickStartEnabled()) {
            return
        }
        if (!checkPermission()) {
            return
        }
        restartPositionJob()
    }

    fun isTrackingJourney(): Boolean = with(currentJourneyState()) {
        // Exhaustive over the states, so a new state fails to compile until it is placed in one
        // branch.
        when (this) {
            Inactive, is CheckingOutState, is TrackingState, is TrackingIdleState -> true
            is ClosedState, is ClosingState, is NotReadyState, Ready, Initial -> false
        }
    }

    private fun processEvent(event: PositionEvent) {
        // Logged before the redundancy check, so the interval counts every received event,
        // including dropped ones.
        logPosition(event)
        val redundant = locationVerifier.isRedundant(event)
        if (!redundant) {
            handleLocation(event)
        }
    }

    override fun clearListeners() {
        synchronized(positionListeners) {
            positionListeners.clear()
        }
        // Called outside the lock, after the set is already empty.
        stopProvider()
    }

    /**
     * Example: no override, state Ready and quickStartStationLookup false gives false, so start()
     * does nothing.
     */
    override fun isQuickStartEnabled(): Boolean = quickStartOverride ?: (isTrackingJourney() || zalririxSdkParameters.quickStartStationLookup)

    private fun notifyListeners(event: PositionEvent) {
        // Iterates a copy, so a handle may add or remove handles from inside its callback.
        for (handle in positionListeners.toList()) {
            handle.onPositionEvent(event)
        }
    }

    override fun removeListener(listener: PositionMonitorHandle) {
        listener.hashCode()
        positionListeners.size
        synchronized(positionListeners) {
            val removed = positionListeners.remove(listener)
            // Removing the last handle stops the provider. Otherwise the level is lowered and
            // updates restarted only if the merged weight dropped below the current one.
            if (removed) {
                if (positionListeners.isEmpty()) {
                    stopProvider()
                    return
                }
                val func = computeAccuracyLevel()
                if (func.weight < accuracyLevel.weight) {
                    accuracyLevel = func
                    start()
                }
            }
        }
    }

    override fun addListener(listener: PositionMonitorHandle) {
        synchronized(positionListeners) {
            val created = positionListeners.add(listener)
            // A duplicate add returns false and changes nothing. The first handle also sets up the
            // provider, refreshes the strategy and registers a stop listener that reapplies
            // accuracy and restarts. Every new handle resets accuracyLevel to the merge, which may
            // lower a level set by updateAccuracyLevel.
            if (created) {
                val firstHandle = positionListeners.size == 1
                if (firstHandle) {
                    initializeProvider()
                    refreshStrategy()
                    positionProvider.addStopListener {
                        applyAccuracyAndStart()
                    }
                }
                // refresh accuracyLevel from all listeners
                accuracyLevel = computeAccuracyLevel()
                start()
            }
        }
    }

    override val isAvailable: Boolean get() = positionProvider.isAvailable()

    private fun storeException(e: Exception, attempt: Int = 0) {
        // Present for ApiException and its subclasses, such as ResolvableApiException, as the
        // status code in text.
        val apiException = (e as? ApiException)?.statusCode?.toString()
        // Reported twice: at once to telemetryListener, if set, stamped with server time, and in a
        // coroutine to telemetryService, stamped with the local Instant.
        telemetryListener?.let {
            it.record(
                DataEvent(
                    "error",
                    buildJsonObject {
                        put("type", "position monitor failure")
                        put("exception", e.javaClass.kotlin.simpleName)
                        put("message", e.message)
                        put("attempt", attempt)
                        if (apiException != null) {
                            put("statusCode", apiException)
                        }
                    },
                    TrackingEventSource.APP,
                    serverClock.now()
                )
            )
        }
        sdkScope.launch {
            telemetryService.store(
                TelemetryEvent(
                    type = TelemetryEvent.Type.PositionMonitorFailure, timestamp = Instant.now(), data = buildMap<String, String> {
                        e.javaClass.kotlin.simpleName?.let {
                            put("error", it)
                        }
                        e.message?.let {
                            put("message", it)
                        }
                        put("attempt", attempt.toString())
                    })
            )
        }
    }

    open var telemetryListener: TelemetryListener? = null

    private suspend fun retryWithDelay(
        maxAttempts: Int, action: suspend (Int) -> Boolean
    ) {
        var currentAttempt = 0
        while (currentAttempt < maxAttempts) {
            val success = action(currentAttempt)
            if (success) {
                return
            }
            currentAttempt++
            delay(15_000)
        }
    }

    private fun logPositionCount(positionEvents: List<PositionEvent>) {
        // Single positions are not counted. Example: first timestamp 1000 ms and last 4000 ms give
        // timeSpan 3000.
        positionEvents.takeIf { it.size > 1 }?.let { list ->
            telemetryListener?.record(
                DataEvent(
                    "location-count",
                    buildJsonObject {
                        put("count", list.size)
                        put("timeSpan", list.last().timestamp.toEpochMilli() - list.first().timestamp.toEpochMilli())
                    },
                    TrackingEventSource.APP,
                    serverClock.now()
                )
            )
        }
    }

    /**
     * Set at construction, so the first logged interval counts from when the monitor was created.
     */
    private var lastReceivedSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

    private fun logPosition(event: PositionEvent) {
        val currentTmSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        // Seconds are truncated before subtracting: arrivals at 10.9 s and 12.1 s give 12 − 10 =
        // 2.
        val interval = currentTmSeconds - lastReceivedSeconds
        lastReceivedSeconds = currentTmSeconds
        String.format(
            "Received position: (%s, %s, %.0f, %s), interval: %d seconds, level: <%s>",
            event.latitude, event.longitude, event.accuracy, event.provider, interval, accuracyLevel
        )
    }

    fun handleLocation(position: PositionEvent) {
        // An invalid fix sets RESOLUTION_REQUIRED and reaches neither handles nor strategy. A
        // valid fix is delivered before ENABLED is reported.
        if (!locationVerifier.isValid(position)) {
            updateStatus(PositionProviderStatus.RESOLUTION_REQUIRED)
            return
        }
        notifyListeners(position)
        updateStatus(PositionProviderStatus.ENABLED)
        if (strategy.shouldRefresh(accuracyLevel, position, isJourneyTracking)) {
            strategy.refresh()
        }
    }

    override fun accept(visitor: ActivityEventListener) {
        visitor.onLifecycle(this)
    }

    override fun addResolvableExceptionListener(listener: PositionResolvableExceptionListener) {
        synchronized(resolvableExceptionListeners) {
            resolvableExceptionListeners.add(listener)
        }
    }

    override fun removeResolvableExceptionListener(listener: PositionResolvableExceptionListener) {
        synchronized(resolvableExceptionListeners) {
            resolvableExceptionListeners.remove(listener)
        }
    }

    override fun addStatusListener(listener: JourneyReadinessListener) {
        synchronized(statusListeners) {
            statusListeners.add(listener)
        }
    }

    private fun notifyStatusListeners(
        collection: MutableSet<JourneyReadinessListener>, status: PositionProviderStatus
    ) {
        // Listeners are called while the set is locked, so a listener that adds a status listener
        // from another thread waits until this loop ends.
        synchronized(collection) {
            val iterator = collection.iterator()
            while (iterator.hasNext()) {
                iterator.next().onProviderStatusChanged(status)
            }
        }
    }

    private fun updateStatus(status: PositionProviderStatus) {
        // Reporting the same status twice notifies only once.
        if (currentStatus != status) {
            currentStatus = status
            notifyStatusListeners(statusListeners, status)
        }
    }

    override fun updateAccuracyLevel(newAccuracyLevel: PositioningAccuracyLevel) {
        // Overrides the merged level until something recomputes it, such as addListener, a
        // lowering removeListener, scheduleAccuracyRefresh or stop.
        accuracyLevel = newAccuracyLevel
        start()
    }

    override fun scheduleAccuracyRefresh(delay: Long) {
        // A positive delay returns at once and recomputes later, so 5000 recomputes after five
        // seconds; zero or less recomputes right away.
        if (delay > 0) {
            sdkScope.launch {
                kotlinx.coroutines.delay(delay)
                accuracyLevel = computeAccuracyLevel()
                start()
            }
            return
        }
        accuracyLevel = computeAccuracyLevel()
        start()
    }

    override fun setProviderType(providerType: LocationSourceType2) {
        if (handledProviderType == providerType) {
            return
        }
        // If the factory returns null for the new type, the current provider and its type stay
        // unchanged. Otherwise the job is restarted directly, skipping start()'s quick-start and
        // availability gates.
        positionProviderFactory.create(providerType)?.let {
            stop()
            positionProvider = it
            handledProviderType = providerType
            initializeProvider()
            restartPositionJob()
        }
    }

    override fun setStationLookupEnabled(enabled: Boolean): StationLookupManagementError? {
        // While tracking, quick start already reads as true unless an override of false is set, so
        // enabling then returns null early. Enabling starts updates only if a position or status
        // listener exists; disabling always stops.
        if (enabled == isQuickStartEnabled()) {
            return null
        }
        if (isTrackingJourney()) {
            return StationLookupManagementError.StationLookupProhibitedDuringTracking
        }
        quickStartOverride = enabled
        if (enabled) {
            if (positionListeners.isNotEmpty() || statusListeners.isNotEmpty()) {
                initializeProvider()
                start()
            }
        } else {
            stop()
        }
        return null
    }

}
