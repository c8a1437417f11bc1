/*
 * Hands out sequential stream ids from one app-wide instance, keeping the next id in private
 * shared preferences so the sequence carries on after the process restarts.
 */
package com.cytadex.core.common.util

import android.content.Context
import utils.SingletonHolder

/**
 * Generates sequential stream ids, persisted in shared preferences and wrapping to 0 after [Int.MAX_VALUE].
 */
class AnalyticsStreamCounter private constructor(context: Context) {

    private val context: Context = context

    private val prefs by lazy {
        context.getSharedPreferences(ANALYTICS_STREAM_COUNTER_PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Synchronized so the read, increment and write happen as one step per instance and two
     * threads cannot get the same id.
     */
    @Synchronized
    fun nextStreamId(): Int {
        val streamId = prefs.getInt(ANALYTICS_STREAM_COUNTER_PREF_NAME, 0)
        // At Int.MAX_VALUE the stored next id wraps to 0 instead of overflowing to Int.MIN_VALUE.
        val nextId = if (streamId == Int.MAX_VALUE) 0 else streamId + 1
        prefs.edit().putInt(ANALYTICS_STREAM_COUNTER_PREF_NAME, nextId).apply()
        // Returns the value read before the increment, so the first call on a fresh install yields
        // 0 and stores 1.
        return streamId
    }

    companion object : SingletonHolder<AnalyticsStreamCounter, Context>({
        AnalyticsStreamCounter(it.applicationContext)
    })
}

private const val ANALYTICS_STREAM_COUNTER_PREF_NAME = "AnalyticsStream"
