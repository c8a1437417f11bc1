/*
 * Shows the trip plan time button: a toggle that is checked whenever the time is not now, labelled
 * from the time and the label state. A click runs an OptionsClickAction built from the reporter,
 * the menu state and the mode.
 */
package com.cytadex.feature.tripplan.ui.options

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import app.ui.button.Card as ToggleButton

import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode

import app.analytics.flow.AnalyticsEventReporter

class TripPlanBottomSheetContent(
    @JvmField val reporter: AnalyticsEventReporter,
    @JvmField val mode: TripPlanContentUiMode,
    @JvmField val menuState: MutableState<Boolean>,
    @JvmField val time: TripPlanTime,
    @JvmField val labelState: State<*>,
) {
    @Composable
    fun Content() {
            // The click action is remembered and rebuilt only when the reporter, the mode's
            // ordinal or the menu state changes.
            val rememberedValue = remember(reporter, mode.ordinal, menuState) { OptionsClickAction(reporter, menuState, mode) }
            val label = TripPlanTimeButtonContent(time, this.labelState)
            ToggleButton({ rememberedValue.invoke() }, checked = !time.isNow) { style -> with(label) { Label(style) } }
    }
}
