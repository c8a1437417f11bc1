package com.zalririx.sdk.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager

/**
 * Reports the device entering and leaving idle mode (Doze) as idle analytics events, while a
 * listener is set.
 */
internal class IdleObserver(
    private val context: Context,
    serverClock: ServerClock
) : IdleStateReporter(serverClock) {

    override fun setListener(listener: IdleStateListener) {
        super.setListener(listener)
        context.registerReceiver(idleReceiver, IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED))
    }

    override fun clearListener() {
        super.clearListener()
        try {
            context.unregisterReceiver(idleReceiver)
        } catch (e: IllegalArgumentException) {
            // The receiver was not registered
        }
    }

    private val idleReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            idleStateListener?.onIdleStateChanged(buildEvent(context, "idle", intent.action))
        }
    }
}
