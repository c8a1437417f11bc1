/*
 * Lays out a row holding an earlier button, a centered minute count and a later button for
 * shifting the trip time. Both buttons send a TimeChange event through onUiEvent that carries the
 * UI mode, a signed minute step, arrTimeCompTime and an analytics name. They differ only in the
 * sign of the step and in that name. earlierDepart and laterDepart enable each button separately,
 * and the two text parameters become their accessibility labels.
 */
package com.cytadex.feature.tripplan.ui.options

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.ui.button.StyledButton
import components.buttonSizes
import components.primaryButtonColors
import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import events.TripPlanUiEvent
import androidx.compose.material3.MaterialTheme
import app.theme.LocalCytadexTypography as LocalTypography
import app.theme.lowEmphasisColor

@Composable
fun TripPlanOptionsContent(
    earlierText: String,
    contentUiMode: TripPlanContentUiMode,
    depTimeCompTime: Int,
    arrTimeCompTime: Int,
    earlierDepart: Boolean,
    laterText: String,
    laterDepart: Boolean,
    onUiEvent: (TripPlanUiEvent) -> Unit,
) {
    Row(
        modifier = Modifier.padding(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        StyledButton(
            onClick = {
                onUiEvent(TripPlanUiEvent.TimeChange(contentUiMode, -depTimeCompTime, arrTimeCompTime, "trip_plan_earlier_button_clicked"))
            },
            modifier = Modifier.semantics { contentDescription = earlierText },
            enabled = earlierDepart,
            style = buttonSizes(
                contentPadding = PaddingValues(4.dp),
                minWidth = 32.dp,
                minHeight = 32.dp,
            ),
            colors = primaryButtonColors(),
        ) {
            // The icon has a null description because the button's semantics already carry
            // earlierText, so the label is set once, on the button.
            Icon(painter = painterResource(R.drawable.ic_earlier_filled_16), contentDescription = null)
        }

        Column(
            modifier = Modifier
                .size(44.dp)
                .padding(start = 8.dp, end = 8.dp)
                .align(Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = String.format(LocalContext.current.resources.configuration.locales[0], "%d", depTimeCompTime),
                style = LocalTypography.current.body,
                color = MaterialTheme.colorScheme.onSurface,
            )
            // The unit caption uses a lower-emphasis variant of onSurface, so the number above it
            // stands out.
            Text(
                text = stringResource(R.string.min),
                style = LocalTypography.current.caption,
                color = MaterialTheme.colorScheme.onSurface.lowEmphasisColor(),
            )
        }

        StyledButton(
            onClick = {
                onUiEvent(TripPlanUiEvent.TimeChange(contentUiMode, depTimeCompTime, arrTimeCompTime, "trip_plan_later_button_clicked"))
            },
            modifier = Modifier.semantics { contentDescription = laterText },
            enabled = laterDepart,
            style = buttonSizes(
                contentPadding = PaddingValues(4.dp),
                minWidth = 32.dp,
                minHeight = 32.dp,
            ),
            colors = primaryButtonColors(),
        ) {
            // As with the earlier icon, the accessibility label comes from laterText on the
            // enclosing button.
            Icon(painter = painterResource(R.drawable.ic_later_filled_16), contentDescription = null)
        }
    }
}
