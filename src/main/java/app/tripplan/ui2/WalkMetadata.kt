/*
 * Renders walking-leg metadata as a distance labelled with the walk caption, in the unit system
 * carried by WalkMetadata. One variant stacks a walk icon above the distance, both in a
 * medium-emphasis on-surface tint. The other shows only the distance, with the caller's modifier.
 */
package app.tripplan.ui2

import com.sanjuan.redtulum.R
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.cytadex.feature.tripplan.model.WalkMetadata
import com.cytadex.feature.tripplan.ui.content.misc.DistanceText

import app.theme.LocalCytadexColors as LocalAppColors
import app.theme.mediumEmphasisColor
import app.theme.onSurfaceColor

@Composable
internal fun WalkMetadataView(metaData: WalkMetadata) {
    Column {
        // The icon has a null contentDescription, so accessibility services skip it and the
        // distance text carries the meaning.
        Icon(
            painter = painterResource(R.drawable.ic_walk_24),
            contentDescription = null,
            tint = LocalAppColors.current.onSurfaceColor().mediumEmphasisColor()
        )
        DistanceText(
            distance = metaData.distance,
            measureUnitSystem = metaData.distanceMeasureUnitSystem,
            unit = R.string.tripplan_itinerary_journey_caption_walk,
            color = LocalAppColors.current.onSurfaceColor().mediumEmphasisColor()
        )
    }
}

@Composable
internal fun WalkMetadataWithModifier(
    metaData: WalkMetadata,
    modifier: Modifier
) {
    // No colour is passed here, so DistanceText uses its own default rather than the
    // medium-emphasis tint used above.
    DistanceText(
        modifier = modifier,
        distance = metaData.distance,
        measureUnitSystem = metaData.distanceMeasureUnitSystem,
        unit = R.string.tripplan_itinerary_journey_caption_walk
    )
}
