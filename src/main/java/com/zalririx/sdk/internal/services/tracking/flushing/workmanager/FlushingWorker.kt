/*
 * Runs one flush of a tracker as WorkManager background work, then decides what work comes next.
 * doWork reads the tracker id, the interval and the late-event flag from the data built by
 * createInputData. A normal run closes the tracker, publishes the result, and then reschedules
 * either the recurring cycle or a single late-event pass. A late-event run checks the tracker out
 * and cancels all scheduled work. Results are published through notifier, which doWork must assign
 * before either private helper runs.
 */
package com.zalririx.sdk.internal.services.tracking.flushing.workmanager

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.DeviceInfoStorage
import com.zalririx.sdk.internal.SdkComponentsFactory
import com.zalririx.sdk.internal.TrackerController
import com.zalririx.sdk.internal.TrackerController.TrackerResult

class FlushingWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    override fun doWork(): Result = try {
        val sdk = SdkComponentsFactory.create(applicationContext)
        // This is assigned first because both helpers publish through this lateinit field, and
        // calling them earlier would throw.
        notifier = sdk.localStore
        val trackerDataStore = sdk.dataStore
        val trackingScheduler = sdk.timeProvider

        // A missing id throws here and, like any other throwable below, turns the run into
        // Result.retry, which WorkManager then delays by the linear backoff set in WorkScheduler.
        val trackerId = TrackerId.create(inputData.getString("TRACKER_ID_KEY")!!)
        val useLateEventCall = inputData.getBoolean("LATE_EVENTS_KEY", false)
        // This falls back to 30,000 ms when the key is absent, and the value is only passed on to
        // scheduleRecurring.
        val interval = Duration.ofMillis(inputData.getLong("INTERVAL_KEY", 30_000L))

        if (useLateEventCall) {
            flushLateEvents(trackerId, trackerDataStore)
            // This runs whether or not the checkout succeeded, so the late-event pass is the last
            // step of the cycle for this tracker.
            trackingScheduler.cancelAll()
        } else {
            val result = flushAndNotify(trackerId, trackerDataStore)
            // closed trackers get one late-event flush instead of further recurring ones
            if (result == TrackerResult.ERROR_TRACKER_CLOSED || result == TrackerResult.SUCCESS_CLOSE_SENT) {
                trackingScheduler.scheduleLateEvents(trackerId)
            } else {
                // Every other close result, including ERROR and results with no branch, keeps the
                // recurring cycle going.
                trackingScheduler.scheduleRecurring(trackerId, interval)
            }
        }

        Result.success()
    } catch (e: Throwable) {
        Result.retry()
    }

    /**
     * This checks out with the flag set to true; only SUCCESS publishes the done event, and any
     * other result publishes the failed event.
     */
    private fun flushLateEvents(trackerId: TrackerId, store: TrackerController) {
        val result = store.checkout(trackerId, true)
        if (result == TrackerResult.SUCCESS) {
            notifier.publish("com.zalririx.sdk.events.PUBLISHING_LATE_EVENT_FLUSHING_EVENTS_DONE", trackerId)
        } else {
            notifier.publish("com.zalririx.sdk.events.PUBLISHING_LATE_EVENT_FLUSHING_EVENTS_FAILED", trackerId)
        }
    }

    /**
     * This returns the close result unchanged, since apply only adds the publishing. SUCCESS and
     * ALREADY_IN_USE share one event, and results without a branch publish nothing.
     */
    private fun flushAndNotify(trackerId: TrackerId, store: TrackerController): TrackerResult =
        store.close(trackerId).apply {
            when (this) {
                TrackerResult.SUCCESS,
                TrackerResult.ALREADY_IN_USE ->
                    notifier.publish("com.zalririx.sdk.events.PUBLISHING_EVENT_CALLED", trackerId)
                TrackerResult.SUCCESS_CHECKOUT_SENT ->
                    notifier.publish("com.zalririx.sdk.events.PUBLISHING_EVENT_CHECKOUT_SENT", trackerId)
                TrackerResult.SUCCESS_CLOSE_SENT ->
                    notifier.publish("com.zalririx.sdk.events.PUBLISHING_EVENT_CLOSED_SENT", trackerId)
                TrackerResult.ERROR_TRACKER_CLOSED ->
                    notifier.publish(
                        "com.zalririx.sdk.events.PUBLISHING_EVENT_TRACKER_NOT_ACTIVE",
                        trackerId,
                    )
                TrackerResult.ERROR ->
                    notifier.publish("com.zalririx.sdk.events.PUBLISHING_EVENT_FLUSHING_EVENTS_FAILED", trackerId)
                else -> {}
            }
        }

    private lateinit var notifier: DeviceInfoStorage

    companion object {
        /**
         * This builds the key set read by this worker and by SchedulingWorker. The keys are plain
         * strings repeated at each read site, so renaming one side alone makes readers fall back
         * to defaults or throw on the missing id.
         */
        fun createInputData(
            trackerId: TrackerId,
            interval: Duration,
            startImmediately: Boolean,
            useLateEvent: Boolean
        ) = Data.Builder()
            .putString("TRACKER_ID_KEY", trackerId.value())
            .putLong("INTERVAL_KEY", interval.toMillis())
            .putBoolean("START_IMMEDIATELY_KEY", startImmediately)
            .putBoolean("LATE_EVENTS_KEY", useLateEvent)
            .build()
    }
}
