/*
 * Renders a bicycle journey's distance in two forms. The first is a column with a bicycle icon
 * above the distance caption, both tinted with the theme's on-surface color. The second is a bare
 * caption that takes the caller's modifier. Both pass the metadata's distance, its unit system and
 * the same bicycle caption string to DistanceText.
 */
package app.tripplan.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.sanjuan.redtulum.R
import com.cytadex.feature.tripplan.model.DistanceMetadata as BicycleJourneyMeta
import com.cytadex.feature.tripplan.ui.content.misc.DistanceText
import app.theme.LocalCytadexColors as LocalThemeColors
import app.theme.onSurfaceColor

@Composable
fun BicycleJourneyMetadataView(metaData: BicycleJourneyMeta) {
    Column {
        // The icon has no content description, so accessibility services skip it and the caption
        // below carries the meaning.
        Icon(
            painter = painterResource(R.drawable.ic_bicycle_24),
            contentDescription = null,
            tint = LocalThemeColors.current.onSurfaceColor(),
        )
        DistanceText(
            metaData.distance,
            metaData.distanceMeasureUnitSystem,
            R.string.tripplan_itinerary_journey_caption_bicycle,
            color = LocalThemeColors.current.onSurfaceColor()
        )
    }
}

@Composable
fun BicycleJourneyMetadataWithModifier(
    metaData: BicycleJourneyMeta,
    modifier: Modifier
) {
    // No icon is drawn and no color is passed here, so the text color is whatever DistanceText
    // uses when color is omitted.
    DistanceText(
        metaData.distance,
        metaData.distanceMeasureUnitSystem,
        R.string.tripplan_itinerary_journey_caption_bicycle,
        modifier = modifier
    )
}
