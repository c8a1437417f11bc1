package com.zalririx.sdk.internal

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalririx.sdk.api.services.tracking.domain.TrackerId

/**
 * Publishes each flushing outcome as a local broadcast of the given action, with the tracker's id
 * under `TRACKER_ID_KEY`; the be-out service registers for these broadcasts the same way.
 */
internal class DeviceInfoStorageImpl(private val context: Context) : DeviceInfoStorage {

    override fun publish(action: String, trackerId: TrackerId) {
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent(action).putExtra("TRACKER_ID_KEY", trackerId.value()))
    }
}
