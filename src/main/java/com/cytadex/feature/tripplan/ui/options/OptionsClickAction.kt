package com.cytadex.feature.tripplan.ui.options

import analytics.AnalyticsLogger
import androidx.compose.runtime.MutableState
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.feature.tripplan.getAttribute
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import kotlin.jvm.functions.Function0

class OptionsClickAction(
    val analytics: AnalyticsLogger,
    val setShowTimePickerDialog: MutableState<Boolean>,
    val contentUiMode: TripPlanContentUiMode,
) : Function0<Unit> {
    override fun invoke(): Unit {
        analytics.log(
            AnalyticsEvent.Builder(AnalyticsEventKey.EDIT_TIME_CLICKED)
                .apply { put(AnalyticsAttributeKey.IS_IN_REFINE_MODE, contentUiMode.getAttribute()) }
                .build()
        )
        setShowTimePickerDialog.value = true
    }
}
