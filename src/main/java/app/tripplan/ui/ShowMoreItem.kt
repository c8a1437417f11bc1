/*
 * Draws a centred, tappable "show more" row: the item's text followed by an arrow icon, both
 * tinted with the theme's secondary colour. A tap anywhere in the row hands the item's ShowMore
 * action data to the caller's callback. The row keeps no state of its own.
 */
package app.tripplan.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.cytadex.feature.tripplan.R as TripPlanR
import com.cytadex.feature.tripplan.model.TripPlanActionData
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import app.theme.secondaryColor
import strings.resolveText

@Composable
fun ShowMoreItem(
    onTripPlanShowMoreClick: (TripPlanActionData.ShowMore) -> Unit,
    showMoreItem: TripPlanResultItem.ShowMoreResultItem
) {
    // The whole row, full width and at least 56dp tall, is the click target, and it is exposed to
    // accessibility as a button.
    Row(
        modifier = Modifier
            .heightIn(min = 56.dp)
            .fillMaxWidth()
            .clickable(
                role = Role.Button,
                onClick = { onTripPlanShowMoreClick(showMoreItem.actionData) }
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
        ) {
        // The item's text goes through resolveText before it is shown, in the supportive style.
        Text(
            text = resolveText(showMoreItem.text),
            color = LocalCytadexColors.current.secondaryColor(),
            style = LocalCytadexTypography.current.supportive
        )
        // An 8dp gap separates the text from the arrow, and Arrangement.Center keeps the pair
        // centred as a group.
        Spacer(Modifier.width(8.dp))
        // With a null contentDescription, screen readers skip the decorative arrow and read only
        // the text.
        Icon(
            painter = painterResource(id = TripPlanR.drawable.ic_arrow_end_12),
            contentDescription = null,
            tint = LocalCytadexColors.current.secondaryColor()
        )
    }
}
