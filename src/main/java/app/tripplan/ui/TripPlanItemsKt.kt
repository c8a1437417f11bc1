/*
 * Lays out compact itinerary items. A type dispatch picks the view for walk, distance-based
 * bicycle or bicycle rental metadata. A clickable card wraps a padded column holding that view and
 * the formatted duration, merged into one accessibility node.
 */
package app.tripplan.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.time.format.DurationFormatter
import app.time.format.durationText
import app.subscription.ui.ClickableCard
import app.tripplan.ui2.BicycleJourneyMetadataView
import app.tripplan.ui2.BicycleRealTimeMetadataView
import app.tripplan.ui2.WalkMetadataView
import com.cytadex.feature.tripplan.model.BicycleRentalMetadata as BicycleRealTimeMetadata
import com.cytadex.feature.tripplan.model.DistanceMetadata as BicycleJourneyMetadata
import com.cytadex.feature.tripplan.model.ItineraryCompatMetadata as TripPlanItem
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.feature.tripplan.model.WalkMetadata
import com.cytadex.feature.tripplan.ui.content.misc.PlainText
import strings.resolveText

@Composable
fun renderItem(item: TripPlanItem) {
    // Dispatches on the runtime type of the metadata to its matching view.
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
    // Fills the row's height and aligns by baseline with its siblings in the same row, which is
    // why this is a RowScope extension.
    ClickableCard(
        modifier = Modifier.fillMaxHeight().alignByBaseline(),
        onClick = onClick
    ) {
        TripPlanItems(tripPlanItem)
    }
}

/** A compact itinerary's walk, ride or rented bicycle and its duration, read out as its one description. */
@Composable
fun TripPlanItems(item: TripPlanResultItem.ItineraryCompatResultItems.ItineraryCompatResultItem) {
    val description = resolveText(item.contentDescription)
    // The resolved description is set without any check on the merged node, so screen readers get
    // it in place of the children's texts.
    Column(Modifier.padding(12.dp).semantics(mergeDescendants = true) { contentDescription = description }) {
        renderItem(item.metaData)
        // The duration is split using the current context and then turned into display text.
        PlainText(durationText(DurationFormatter.splitDuration(LocalContext.current, item.duration)))
    }
}
