/*
 * Wraps AlarmManager so that the callback runs on the main looper once per start, after the set
 * interval of elapsed time, waking the device; it runs again only after another start.
 */
package com.zalririx.sdk.internal

import android.app.AlarmManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * An alarm that runs [callback] once, an interval after each [start]; [cancel] removes it.
 */
internal class RepeatingAlarm(
    private val context: Context,
    private val logPrefix: String,
    private val callback: () -> Unit,
) {
    /**
     * Stays 0 until it is set, so a start before setIntervalMillis makes the alarm due at once.
     */
    private var intervalMillis = 0L
    /**
     * The same listener object lets cancel find the alarm that start set.
     */
    private val listener = AlarmManager.OnAlarmListener { callback() }

    private val alarmManager: AlarmManager
        get() = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    fun setIntervalMillis(intervalMillis: Long) {
        this.intervalMillis = intervalMillis
    }

    fun start() {
        alarmManager.set(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + intervalMillis,
            logPrefix,
            listener,
            Handler(Looper.getMainLooper()),
        )
    }

    fun cancel() {
        alarmManager.cancel(listener)
    }
}
