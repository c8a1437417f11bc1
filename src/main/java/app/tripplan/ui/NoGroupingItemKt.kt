/*
 * Draws a padded clickable card for an ungrouped result, listing its origin and destination and
 * passing the item's action data to the callback on tap.
 */
package app.tripplan.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.subscription.ui.ClickableCard
import app.theme.LocalCytadexTypography
import strings.resolveText

import com.cytadex.feature.tripplan.model.TripPlanActionData
import com.cytadex.feature.tripplan.model.TripPlanResultItem

@Composable
fun renderNoGroupingItem(
    onNoGroupingItemClick: (TripPlanActionData.NoGrouping) -> Unit,
    noGroupingItem: TripPlanResultItem.NoGroupingResultItem,
) {
    // The click lambda is remembered on both the callback and the item, so it is rebuilt only when
    // one of them changes.
    ClickableCard(
        modifier = Modifier.padding(horizontal = 12.dp),
        onClick = remember(
            onNoGroupingItemClick,
            noGroupingItem
        ) { { onNoGroupingItemClick.invoke(noGroupingItem.actionData) } }
    ) {
        // The item names the first and last stop of the ungrouped itineraries.
        val description = resolveText(noGroupingItem.contentDescription)
        // Merges the texts into one node, and the resolved description replaces them only when it
        // is non-empty.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .semantics(mergeDescendants = true) { if (description.isNotEmpty()) contentDescription = description },
        ) {
            // A null origin or destination simply drops that line.
            noGroupingItem.origin?.let { Text(it, style = LocalCytadexTypography.current.body) }
            noGroupingItem.destination?.let { Text(it, style = LocalCytadexTypography.current.body) }
        }
    }
}
