package app.tripplan.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.subscription.ui.ClickableCard
import app.tripplan.ui2.BicycleJourneyMetadataView
import app.tripplan.ui2.BicycleRealTimeMetadataView
import app.tripplan.ui2.WalkMetadataView
import app.tripplan.ui2.BicycleJourneyMetadata
import app.tripplan.ui2.BicycleRealTimeMetadata
import com.cytadex.feature.tripplan.model.TripPlanItem
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.feature.tripplan.model.WalkMetadata

@Composable
fun renderItem(item: TripPlanItem) {
    when (item) {
        is WalkMetadata -> {
            WalkMetadataView(item)
        }

        is BicycleJourneyMetadata -> {
            BicycleJourneyMetadataView(item)
        }

        is BicycleRealTimeMetadata -> {
            BicycleRealTimeMetadataView(item)
        }
    }
}

@Composable
fun RowScope.renderClickableItem(
    onClick: () -> Unit,
    tripPlanItem: TripPlanResultItem.ItineraryCompatResultItems.ItineraryCompatResultItem,
) {
    ClickableCard(
        modifier = Modifier.fillMaxHeight().alignByBaseline(),
        onClick = onClick
    ) {
        TripPlanItems(tripPlanItem)
    }
}
