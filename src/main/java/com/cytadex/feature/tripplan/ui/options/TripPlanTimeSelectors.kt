package com.cytadex.feature.tripplan.ui.options

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.analytics.compose.AnalyticsEventTracking.ListenerLocal as LocalAnalyticsEventReporter
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import com.cytadex.feature.tripplan.model.TripPlanTimeQuickAction
import events.TripPlanUiEvent
import kotlinx.collections.immutable.ImmutableList

object WalkingTimeSelectorRow {

    /** Button showing the selected time; its indicator rotates while the quick actions menu is open. */
    @Composable
    @JvmStatic
    fun TimeSelectorButton(
        time: TripPlanTime,
        pickerType: MutableState<Boolean>,
        walkingProfileOption: TripPlanContentUiMode,
    ) {
        val reporter = LocalAnalyticsEventReporter.current
        // The indicator animates to 180 degrees while the menu is open and back to 0 when it
        // closes.
        val rotation = animateFloatAsState(if (pickerType.value) 180.0f else 0.0f, label = "timeSelectorRotation")
        // The first commit's content lambda (TimeSelectorButtonContentLambda) is TripPlanBottomSheetContent, which takes the same
        // values; the design system surface that it draws on has no class, so the toggle button's own surface stands.
        TripPlanBottomSheetContent(reporter, walkingProfileOption, pickerType, time, rotation).Content()
    }

    /** Drop-down menu with the time quick actions, plus the time picker once a picker type is chosen. */
    @Composable
    @JvmStatic
    fun TimeQuickActionsMenu(
        time: TripPlanTime,
        timePickerMode: Int,
        quickActions: ImmutableList<TripPlanTimeQuickAction?>,
        onUiEvent: (TripPlanUiEvent) -> Unit,
        menuExpanded: MutableState<Boolean>,
    ) {
        val reporter = LocalAnalyticsEventReporter.current
        // The picker type starts as null, so no picker shows until an action sets a type.
        val pickerType = remember { mutableStateOf<TripPlanTime.Type?>(null) }
        DropdownMenu(expanded = menuExpanded.value, onDismissRequest = { menuExpanded.value = false }) {
            TimeQuickActionsMenuItems(quickActions, reporter, onUiEvent, menuExpanded, pickerType)
        }
        // The picker shows only while a type is chosen, and selecting a time clears that type
        // again.
        if (pickerType.value != null) {
            val initialTime = if (!time.isNow && !time.isUnset) UtcTime(time.timeMillis) else null
            TripPlanTimePicker(
                initialTime, timePickerMode,
                { selected: UtcTime ->
                    // No event is sent if the picker type was cleared before a time arrived.
                    pickerType.value?.let { onUiEvent(TripPlanUiEvent.Time(TripPlanTime(selected, it, false))) }
                    pickerType.value = null
                },
                { pickerType.value = null },
            )
        }
    }

    /** Time selector button together with its quick actions menu, sharing the menu's open state. */
    @Composable
    @JvmStatic
    fun TripPlanTimeSelector(
        modifier: Modifier,
        time: TripPlanTime,
        timePickerMode: Int,
        timeQuickActions: ImmutableList<TripPlanTimeQuickAction?>,
        contentUiMode: TripPlanContentUiMode,
        onUiEvent: (TripPlanUiEvent) -> Unit,
    ) {
        // The open state lives here so the button's rotation and the menu's expanded flag read
        // the same value. It starts closed.
        val menuExpanded = remember { mutableStateOf(false) }
        Box(modifier) {
            TimeSelectorButton(time, menuExpanded, contentUiMode)
            TimeQuickActionsMenu(time, timePickerMode, timeQuickActions, onUiEvent, menuExpanded)
        }
    }
}
