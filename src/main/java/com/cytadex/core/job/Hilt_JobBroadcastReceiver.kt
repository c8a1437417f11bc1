/*
 * Injects a receiver's fields on its first onReceive, from the component that the Hilt manager
 * gives for the context, and skips injection on every later call.
 */
package com.cytadex.core.job

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager

/**
 * Base of [JobBroadcastReceiver]: the first onReceive injects its fields from the application
 * component.
 */
abstract class Hilt_JobBroadcastReceiver : BroadcastReceiver() {
    private val injectedLock = Any()

    @Volatile private var injected = false

    override fun onReceive(context: Context, intent: Intent?) {
        // The check outside the lock means calls after injection never take the lock, and the
        // check inside means two concurrent first calls inject only once.
        if (injected) return
        synchronized(injectedLock) {
            if (!injected) {
                (BroadcastReceiverComponentManager.generatedComponent(context) as JobEntryPoint)
                    .injectJobReceiver(this as JobBroadcastReceiver)
                injected = true
            }
        }
    }
}
