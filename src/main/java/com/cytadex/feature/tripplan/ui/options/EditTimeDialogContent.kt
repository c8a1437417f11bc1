/*
 * Supplies the submit button for the edit time dialog. Its click handler is an
 * EditTimeDialogConfirmAction that holds the analytics reporter, the callback, the date list and
 * the pager and time picker states.
 */
package com.cytadex.feature.tripplan.ui.options

import app.analytics.flow.AnalyticsEventReporter
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.button.StyledButton as AppButton
import com.cytadex.core.model.time.UtcTime
import com.cytadex.feature.tripplan.R
import kotlinx.collections.immutable.ImmutableList

// Confirm button of the edit time dialog; reports the choice and passes on the selected time.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TripPlanEditTimeDialogContent(
    analytics: AnalyticsEventReporter,
    onTimeSelected: (UtcTime?) -> Unit,
    pagerState: PagerState,
    timePickerState: TimePickerState,
    utcTimeList: ImmutableList<UtcTime>,
) {
    AppButton(
        modifier = Modifier.fillMaxWidth(),
        onClick = remember(analytics, onTimeSelected, utcTimeList, timePickerState, pagerState) {
            EditTimeDialogConfirmAction(
                analytics = analytics,
                onTimeSelected = onTimeSelected,
                utcTimeList = utcTimeList,
                timePickerState = timePickerState,
                pagerState = pagerState
            )
        },
    ) {
        // The label comes from the feature's own string resources, unlike the cancel button, which
        // uses the platform string.
        Text(text = stringResource(R.string.submit))
    }
}
