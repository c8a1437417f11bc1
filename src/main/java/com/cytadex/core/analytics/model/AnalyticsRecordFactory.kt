package com.cytadex.core.analytics.model

import android.content.Context
import com.cytadex.analytics.AnalyticsFlowKey

/** Opens the record of a flow. */
fun interface AnalyticsRecordFactory {

    fun create(appContext: Context, flowKey: AnalyticsFlowKey): AnalyticsRecord

    companion object {
        /** The factory used where none is injected: a plain record of the flow. */
        operator fun invoke() = AnalyticsRecordFactory { appContext, flowKey -> AnalyticsRecord(appContext, flowKey) }
    }
}
