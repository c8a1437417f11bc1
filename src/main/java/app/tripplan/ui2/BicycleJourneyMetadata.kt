package app.tripplan.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.model.BicycleJourneyMeta
import com.cytadex.feature.tripplan.ui.content.misc.DistanceText
import app.theme.LocalCytadexColors as LocalThemeColors
import app.theme.onSurfaceColor

@Composable
fun BicycleJourneyMetadata(metaData: BicycleJourneyMeta) {
    Column {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_bicycle_24),
            contentDescription = null,
            tint = LocalThemeColors.current.onSurfaceColor(),
        )
        DistanceText(
            metaData.distance,
            metaData.duration,
            R.string.tripplan_itinerary_journey_caption_bicycle,
            metaColor = LocalThemeColors.current.onSurfaceColor()
        )
    }
}

@Composable
fun BicycleJourneyMetadataWithModifier(
    metaData: BicycleJourneyMeta,
    modifier: Modifier
) {
    DistanceText(
        metaData.distance,
        metaData.duration,
        R.string.tripplan_itinerary_journey_caption_bicycle,
        modifier = modifier
    )
}
