/*
 * Builds the time selector button's content. It picks a label for the trip time and adds a spoken
 * description for a chosen, non-fixed time. It then places a spacer and a drop-down icon whose
 * rotation is read from a state. Label must be called in a RowScope with the button's style, which
 * also sets the icon's padding.
 */
package com.cytadex.feature.tripplan.ui.options

import android.content.Context
import android.text.format.DateUtils
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.layout.RowScope
import app.ui.button.ButtonStyle
import app.ui.button.StyledSpacer
import app.ui.button.contentPadding
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.R
import com.cytadex.util.time.DateFormats
import app.time.format.TimeFormatter2.formatTime

/** The time selector button's label: the chosen time, then the drop-down icon turned by [alphaState] (the menu's rotation). */
class TripPlanTimeButtonContent(
    @JvmField val time: TripPlanTime,
    @JvmField val alphaState: State<*>,
) {

    @Composable
    fun RowScope.Label(surfaceColor: ButtonStyle) {
            val text: String
            // The label text depends on the case: a now-time uses trip_plan_time, a time on
            // another day shows the formatted date and time, and a time today depends on the type.
            if (time.isNow) {
                val trip_plan_time = R.string.trip_plan_time
                text = stringResource(trip_plan_time)
            } else {
                if (!DateUtils.isToday(time.timeMillis)) {
                    val time1 = DateFormats.formatDateTime(
                        LocalContext.current, time.timeMillis,
                    )
                    text = time1
                } else {
                    // Today's clock time goes into the label (the compiled code formats it, then passes no arguments).
                    val clockTime = formatTime(LocalContext.current, time.timeMillis)
                    // This when has no else branch, so adding a TripPlanTime.Type constant means
                    // adding a branch here. LAST ignores clockTime.
                    text = when (time.type) {
                        TripPlanTime.Type.DEPART -> {
                            val tripplan_itinerary_depart_picker = R.string.tripplan_itinerary_depart_picker
                            stringResource(tripplan_itinerary_depart_picker, clockTime)
                        }

                        TripPlanTime.Type.ARRIVE -> {
                            val tripplan_itinerary_arrive_picker = R.string.tripplan_itinerary_arrive_picker
                            stringResource(tripplan_itinerary_arrive_picker, clockTime)
                        }

                        TripPlanTime.Type.LAST -> {
                            val last_available_transit = R.string.last_available_transit
                            stringResource(last_available_transit)
                        }
                    }
                }
            }
            val isNow = time.isNow
            var m: Modifier = Modifier
            // Only a time that is neither now nor fixed gets a content description: the spoken
            // date-and-time text followed directly by the select-time prompt, joined with no
            // separator.
            if (!isNow && !time.isFixed) {
                val finalTime = DateFormats.formatDateTime(
                    LocalContext.current, time.timeMillis,
                )
                val voice_over_tripplan_time = R.string.voice_over_tripplan_time
                val text4 = stringResource(voice_over_tripplan_time, finalTime)
                val time_picker_select_time = R.string.time_picker_select_time
                val text5 = stringResource(time_picker_select_time)
                val voiceOverText = "$text4$text5"
                // The description is set on the text only; the icon passes null as its
                // description.
                m = m.semantics { contentDescription = voiceOverText }
            }
            Text(text, m)
            surfaceColor.StyledSpacer()
            // The first commit's icon (timeButtonIcon) has no class; the drop-down arrow stands for it.
            val palette = Icons.Filled.ArrowDropDown
            val m2 = contentPadding(surfaceColor)

            // Reading alphaState inside the graphicsLayer block applies new rotation values at the
            // layer stage without recomposing Label. A value that is not a Float fails the cast.
            Icon(
                palette, null, m2.graphicsLayer { rotationZ = alphaState.value as Float },
            )
    }
}
