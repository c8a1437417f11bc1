/*
 * Builds one drop-down entry for each non-null time quick action, labelled from a string resource.
 * A click first reports a button-click analytics event whose type is the action's name in
 * lowercase. It then either sends a time event at once or stores a picker type, and finally sets
 * menuExpanded to false. Both pickerType and menuExpanded belong to the caller,
 * TimeQuickActionsMenu, which shows the time picker while pickerType is non-null.
 */
package com.cytadex.feature.tripplan.ui.options

import analytics.AnalyticsEvent
import app.analytics.flow.AnalyticsEventReporter
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.feature.tripplan.R
import kotlinx.collections.immutable.ImmutableList
import androidx.compose.runtime.MutableState
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.model.TripPlanTimeQuickAction
import events.TripPlanUiEvent

/** The time quick action items of the drop-down menu; each reports its click and closes the menu. */
@Composable
fun TimeQuickActionsMenuItems(
    quickActions: ImmutableList<TripPlanTimeQuickAction?>,
    reporter: AnalyticsEventReporter,
    onUiEvent: (TripPlanUiEvent) -> Unit,
    menuExpanded: MutableState<Boolean>,
    pickerType: MutableState<TripPlanTime.Type?>,
) {
    // Null entries are skipped and get no menu item.
    for (action in quickActions.filterNotNull()) {
        DropdownMenuItem(
            text = {
                Text(
                    when (action) {
                        // This when has no else branch, so a new quick action needs its own label
                        // here and its own case in the click handler.
                        TripPlanTimeQuickAction.DEPART_NOW -> stringResource(R.string.trip_plan_time)
                        TripPlanTimeQuickAction.DEPART_AT -> stringResource(R.string.tripplan_itinerary_depart_picker)
                        TripPlanTimeQuickAction.ARRIVE_BY -> stringResource(R.string.tripplan_itinerary_arrive_picker, "")
                        TripPlanTimeQuickAction.TAKE_LAST_LINE -> stringResource(R.string.last_available_transit)
                    },
                )
            },
            onClick = {
                val event = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                event.putString(AnalyticsAttributeKey.TYPE, action.name.lowercase())
                reporter.report(event.build())
                // Now and the last line are sent at once; the other two open the picker of their type.
                when (action) {
                    TripPlanTimeQuickAction.DEPART_NOW -> onUiEvent(TripPlanUiEvent.Time(TripPlanTime.defaultTime()))
                    // Setting a type opens the picker, and the time picked there is sent with this
                    // type. For example, DEPART_AT leads to a Time event of type DEPART.
                    TripPlanTimeQuickAction.DEPART_AT -> pickerType.value = TripPlanTime.Type.DEPART
                    TripPlanTimeQuickAction.ARRIVE_BY -> pickerType.value = TripPlanTime.Type.ARRIVE
                    // No time is needed for the last line, so the event carries a null time with
                    // type LAST.
                    TripPlanTimeQuickAction.TAKE_LAST_LINE ->
                        onUiEvent(TripPlanUiEvent.Time(TripPlanTime(null, TripPlanTime.Type.LAST, false)))
                }
                menuExpanded.value = false
            },
        )
    }
}
