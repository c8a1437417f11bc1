package app.tripplan.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.subscription.ui.ClickableCard

import com.cytadex.feature.tripplan.model.TripPlanActionData
import com.cytadex.feature.tripplan.model.TripPlanResultItem

@Composable
fun renderNoGroupingItem(
    onNoGroupingItemClick: (TripPlanActionData.NoGrouping) -> Unit,
    noGroupingItem: TripPlanResultItem.NoGroupingResultItem,
) {
    ClickableCard(
        modifier = Modifier.padding(horizontal = 12.dp),
        onClick = remember(
            onNoGroupingItemClick,
            noGroupingItem
        ) { { onNoGroupingItemClick.invoke(noGroupingItem.actionData) } }
    ) {
        TitleWithLineViewsGroup(
            since = noGroupingItem.since,
            modifier = Modifier
                .padding(horizontal = ClickableCytadexCardDefaults.ContentPadding)
                .padding(vertical = 16.dp),
            titleDescription = noGroupingItem.title,
            lineViewsContentDescription = noGroupingItem.title,
            lineViews = noGroupingItem.lineViews,
            showAnnouncement = true,
        )
    }
}
