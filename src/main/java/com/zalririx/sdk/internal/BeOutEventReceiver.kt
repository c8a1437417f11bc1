package com.zalririx.sdk.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hears the flushing's local broadcast that a tracker's events were sent and ticks the be-out
 * ticker at once, so the be-out service looks at its state again.
 */
internal class BeOutEventReceiver(private val ticker: Clock2) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = ticker.start()
}
