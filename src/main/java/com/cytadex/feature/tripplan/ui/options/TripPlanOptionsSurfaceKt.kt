/*
 * Wraps TripPlanOptionsContent in a pill-shaped surface after looking up the earlier and later
 * labels from string resources. dialogHeight becomes the shown minute count and the step,
 * dialogWidth is forwarded as arrTimeCompTime, and isDepartBy and isDepartFrom enable the earlier
 * and later buttons.
 */
@file:JvmName("TripPlanOptionsSurfaceKt")
package com.cytadex.feature.tripplan.ui.options

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import events.TripPlanUiEvent
import androidx.compose.material3.MaterialTheme

@Composable
fun OptionsSurface(
    modifier: Modifier,
    dialogHeight: Int,
    dialogWidth: Int,
    isDepartBy: Boolean,
    isDepartFrom: Boolean,
    contentUiMode: TripPlanContentUiMode,
    onUiEvent: (TripPlanUiEvent) -> Unit,
) {
    val earlierText =
        stringResource(R.string.min_earlier, *emptyArray<Any>())
    val laterText =
        stringResource(R.string.min_later, *emptyArray<Any>())
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(50),
        color = MaterialTheme.colorScheme.surface,
    ) {
        TripPlanOptionsContent(
            earlierText = earlierText,
            contentUiMode = contentUiMode,
            depTimeCompTime = dialogHeight,
            arrTimeCompTime = dialogWidth,
            earlierDepart = isDepartBy,
            laterText = laterText,
            laterDepart = isDepartFrom,
            onUiEvent = onUiEvent,
        )
    }
}
