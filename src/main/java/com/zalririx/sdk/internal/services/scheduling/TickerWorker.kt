package com.zalririx.sdk.internal.services.scheduling

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zalririx.sdk.internal.Clock2
import java.util.concurrent.ConcurrentHashMap

/**
 * Runs when a ticker's timer is due: the ticker registered under one of the work's tags ticks.
 * Work whose ticker is gone (the process was restarted) does nothing.
 */
class TickerWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        tags.mapNotNull { tickers[it] }.forEach { it.start() }
        return Result.success()
    }

    companion object {
        private val tickers = ConcurrentHashMap<String, Clock2>()

        /** The ticker whose timer work carries [workTag]; a later one replaces it. */
        fun register(workTag: String, ticker: Clock2) {
            tickers[workTag] = ticker
        }
    }
}
