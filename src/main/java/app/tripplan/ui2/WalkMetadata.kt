package app.tripplan.ui2

import com.sanjuan.redtulum.R
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

import com.cytadex.feature.tripplan.model.WalkMetadata
import com.cytadex.feature.tripplan.ui.content.misc.DistanceText

import app.theme.LocalAppColors
import app.theme.mediumEmphasisColor

@Composable
internal fun WalkMetadataContent(metaData: WalkMetadata) {
    Column {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_walk_24),
            contentDescription = null,
            tint = LocalAppColors.current.mediumEmphasisColor
        )
        DistanceText(
            distanceInMeters = metaData.distance,
            distanceMeasureUnitSystem = metaData.distanceMeasureUnitSystem,
            walkingTimeFormatResId = R.string.tripplan_itinerary_journey_caption_walk,
            displayColor = LocalAppColors.current.mediumEmphasisColor
        )
    }
}

@Composable
internal fun WalkMetadataWithModifier(
    metaData: WalkMetadata,
    modifier: Modifier
) {
    DistanceText(
        modifier = modifier,
        distanceInMeters = metaData.distance,
        distanceMeasureUnitSystem = metaData.distanceMeasureUnitSystem,
        walkingTimeFormatResId = R.string.tripplan_itinerary_journey_caption_walk
    )
}
