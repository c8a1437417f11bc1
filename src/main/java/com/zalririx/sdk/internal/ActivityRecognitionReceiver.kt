/*
 * Bridges Google Play activity recognition to SDK listeners. When the first listener is added,
 * this object registers itself as a non-exported broadcast receiver and asks the recognition
 * client to deliver results to a PendingIntent. Removing the last listener undoes both. Each
 * broadcast becomes an ActivityEvent, stamped with server-adjusted time and handed to every
 * listener. Task failures from starting or stopping reach the listeners' onError. The listener
 * list is the shared state: it is synchronized on when changed and copied before being iterated.
 */
package com.zalririx.sdk.internal

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.utils.ActivityPermissionChecker
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.ActivityEvent
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityRecognitionResult

internal class ActivityRecognitionReceiver(
    private val context: Context,
    private val activityRecognitionClient: ActivityRecognitionClient,
    private val serverClock: ServerClock,
    private val activityPermissionChecker: ActivityPermissionChecker
) :
    BroadcastReceiver(), ActivityMonitor {

    /**
     * Holds no duplicates. Its changes between empty and non-empty are what start and stop the
     * recognition updates.
     */
    private val activityListeners: MutableList<ActivityListener<ActivityEvent>> = mutableListOf()
    override val type: SensorType = SensorType.ACTIVITY

    override fun addListener(listener: ActivityListener<ActivityEvent>) {
        // Without activity permission the listener is dropped silently, so it never receives
        // events and no updates are requested for it.
        if (!hasPermission()) {
            return
        }
        synchronized(activityListeners) {
            if (!activityListeners.contains(listener)) {
                activityListeners.add(listener)

                // Only the change from empty to one listener starts updates. Later listeners share
                // the subscription that is already running.
                if (activityListeners.size == 1) {
                    startActivityUpdates()
                }
            }
        }
    }

    override fun removeListener(listener: ActivityListener<ActivityEvent>) {
        synchronized(activityListeners) {
            // The emptiness check stops a remove on an empty list from calling stopActivityUpdates
            // again. Removing an unknown listener from a non-empty list leaves it non-empty, so
            // nothing is stopped.
            if (activityListeners.isNotEmpty()) {
                activityListeners.remove(listener)

                if (activityListeners.isEmpty()) {
                    stopActivityUpdates()
                }
            }
        }
    }

    private fun hasPermission(): Boolean {
        return activityPermissionChecker.hasActivityPermission()
    }

    /**
     * Each call builds the same action, package and request code 0. That lets the intent built
     * during stop match the one passed during start, so the client can find the subscription to
     * remove.
     */
    fun createPendingIntent(): PendingIntent {
        val intent = Intent("com.zalririx.sdk.internal.utils.DETECTED_ACTIVITIES")
        intent.setPackage(context.packageName)
        return PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT
        )

    }

    fun stopActivityUpdates() {
        try {
            // Unregistering a receiver that is not registered throws, for example when stop runs
            // without a prior start. That exception is swallowed so the client request below still
            // runs.
            context.unregisterReceiver(this)
        } catch (ignored: Exception) {
        }
        val task = activityRecognitionClient.removeActivityUpdates(createPendingIntent())
        task.addOnSuccessListener { }
        task.addOnFailureListener { dispatchTaskError(it) }
    }

    fun startActivityUpdates() {
        val intentFilter = IntentFilter("com.zalririx.sdk.internal.utils.DETECTED_ACTIVITIES")
        ContextCompat.registerReceiver(context, this, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // Asks for detections about every 5000 ms, delivered as broadcasts to the receiver
        // registered just above.
        val task = activityRecognitionClient.requestActivityUpdates(
            5000L,
            createPendingIntent()
        )
        task.addOnSuccessListener { }
        task.addOnFailureListener { dispatchTaskError(it) }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val result = ActivityRecognitionResult.extractResult(intent)
        if (result?.probableActivities != null) {
            val probableActivities = result.probableActivities
            // The result time is device epoch millis. Adding the server offset moves it onto the
            // server clock before it goes into the event.
            val time = Instant.ofEpochMilli(result.time).add(serverClock.serverOffset())
            val event = ActivityEvent(
                TrackingEventSource.APP,
                ClockOffset(
                    TimeSource.OFFSET_SERVER_CLOCK,
                    time
                )
            )
            for (activity in probableActivities) {
                event.activity = activity
            }
            // Iterates a copy, so a listener that adds or removes listeners during onEvent does
            // not disturb the loop.
            for (activityListener in ArrayList<ActivityListener<ActivityEvent>>(activityListeners)) {
                activityListener.onEvent(event)
            }
        }
    }

    override fun accept(visitor: ActivityEventListener) {
        visitor.onEvent(this)
    }

    override fun clearListeners() {
        synchronized(activityListeners) { activityListeners.clear() }

        // Stopping is attempted only when permission is held, matching addListener, which never
        // starts updates without it.
        if (hasPermission()) {
            stopActivityUpdates()
        }
    }
    /**
     * Exception notifier
     */
    fun dispatchTaskError(e: Exception) {
        // Also iterates a copy, since failure callbacks arrive from the recognition client tasks
        // outside any lock.
        for (activityListener in ArrayList<ActivityListener<ActivityEvent>>(activityListeners)) {
            activityListener.onError(e)
        }
    }

    companion object {
        private const val TAG = "d"
    }
}
