/*
 * Click handler that reports an edit time click, tagged with whether the content is in refine
 * mode, and then sets the shared MutableState to true to request the time picker dialog.
 */
package com.cytadex.feature.tripplan.ui.options

import app.analytics.flow.AnalyticsEventReporter
import androidx.compose.runtime.MutableState
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import kotlin.jvm.functions.Function0

class OptionsClickAction(
    val analytics: AnalyticsEventReporter,
    val setShowTimePickerDialog: MutableState<Boolean>,
    val contentUiMode: TripPlanContentUiMode,
) : Function0<Unit> {
    override fun invoke(): Unit {
        analytics.report(
            AnalyticsEvent.Builder(AnalyticsEventKey.EDIT_TIME_CLICKED)
                .apply { putBoolean(AnalyticsAttributeKey.IS_IN_REFINE_MODE, contentUiMode.isInRefineMode()) }
                .build()
        )
        // Writing value, rather than replacing the MutableState, lets every reader of this shared
        // state see the change.
        setShowTimePickerDialog.value = true
    }
}
