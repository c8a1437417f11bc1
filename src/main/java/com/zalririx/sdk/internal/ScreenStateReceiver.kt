/*
 * Turns screen on and off broadcasts into idle-state events for the current listener. Setting a
 * listener registers the broadcast receiver, and clearing the listener unregisters it.
 */
package com.zalririx.sdk.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

internal class ScreenStateReceiver (
    private val context: Context,
    serverClock: ServerClock
) : IdleStateReporter(serverClock) {
    override fun setListener(listener: IdleStateListener) {
        super.setListener(listener)
        IntentFilter().run {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            context.registerReceiver(screenReceiver, this)
        }
    }

    override fun clearListener() {
        super.clearListener()
        // Unregistering a receiver that is not registered throws IllegalArgumentException. That
        // exception is swallowed, so clearing without a prior setListener does not fail.
        try {
            context.unregisterReceiver(screenReceiver)
        } catch (e: IllegalArgumentException) {
            // The receiver was not registered
        }
    }

    private val screenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each event is tagged "screen" and carries the intent action. With no listener, the
            // broadcast is dropped.
            idleStateListener?.onIdleStateChanged(
                buildEvent(context, "screen", intent.action)
            )
        }
    }

    companion object
}
