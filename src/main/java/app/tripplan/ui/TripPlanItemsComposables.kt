/*
 * Places the itinerary compat result items side by side in one padded row. Each item is drawn by
 * renderClickableItem and reports its own action data when clicked.
 */
package app.tripplan.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cytadex.feature.tripplan.model.TripPlanActionData
import com.cytadex.feature.tripplan.model.TripPlanResultItem

@Composable
internal fun renderTripPlanItems(
    onTripPlanItemClick: (TripPlanActionData) -> Unit,
    item: TripPlanResultItem.ItineraryCompatResultItems,
) {

    // IntrinsicSize.Max makes the row as tall as its tallest child's maximum intrinsic height.
    // Items are 8dp apart and vertically centered.
    Row(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = {
            item.items.forEach { mode ->
                renderClickableItem(
                    { onTripPlanItemClick(mode.actionData) },
                    mode
                )
            }
        }

    )

}
