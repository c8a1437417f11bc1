package com.zalririx.sdk.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalririx.sdk.api.services.tracking.domain.TrackerId

/**
 * The flushing's outcomes as the SDK's local broadcasts: the flushing worker publishes each as a
 * broadcast of its action, with the tracker's id under `TRACKER_ID_KEY`, and the SDK's own parts
 * (the trackers manager, the be-out service) hear them inside the app.
 */
internal class FlushingEventBroadcast(private val context: Context) : DeviceInfoStorage {

    override fun publish(action: String, trackerId: TrackerId) {
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent(action).putExtra("TRACKER_ID_KEY", trackerId.value()))
    }

    /** [listener] hears each of [actions] published from now on, with the id of the tracker it was for. */
    fun register(vararg actions: String, listener: (action: String, trackerId: TrackerId) -> Unit) {
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val trackerId = intent.getStringExtra("TRACKER_ID_KEY") ?: return
                listener(intent.action!!, TrackerId.create(trackerId))
            }
        }, IntentFilter().apply { actions.forEach(::addAction) })
    }
}
