/*
 * Shows bicycle-rental details for a trip leg. The plain view stacks the rental's icon over its
 * distance caption. The modifier view instead lists up to two text lines: the stop name formatted
 * into a real-time caption and the number of available bicycles. Each line appears only when its
 * value is present.
 */
package app.tripplan.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.sanjuan.redtulum.R
import com.cytadex.feature.tripplan.model.BicycleRentalMetadata as BicycleRentalMeta
import com.cytadex.feature.tripplan.model.IconContent as ImageIcon
import com.cytadex.feature.tripplan.ui.content.misc.DistanceText
import com.cytadex.feature.tripplan.ui.content.misc.PlainText
import app.theme.LocalCytadexColors as LocalThemeColors
import app.theme.onSurfaceColor
import app.theme.highEmphasisColor
import app.theme.primaryColor

@Composable
fun BicycleRealTimeMetadataView(metaData: BicycleRentalMeta) {
    Column {
        ImageIcon(metaData.icon)
        DistanceText(
            metaData.distance,
            metaData.distanceMeasureUnitSystem,
            R.string.tripplan_itinerary_journey_caption_bicycle
        )
    }
}

@Composable
fun BicycleRealTimeMetadataWithModifier(
    metaData: BicycleRentalMeta,
    modifier: Modifier
) {
    Column(
        modifier = modifier
    ) {
        val rentalAgency = metaData.stopName
        if (rentalAgency != null) {
            // The stop name fills the caption's format argument; when the name is null the whole
            // line is left out rather than shown empty.
            val agencyText = stringResource(R.string.suggest_routes_real_time_metadata_bicycle, rentalAgency)
            PlainText(
                text = agencyText,
                color = LocalThemeColors.current.onSurfaceColor().highEmphasisColor(),
            )
        }

        // Negative counts are treated as unknown and not shown
        val vehiclesCount = metaData.availableCount?.takeIf { it >= 0 }
        // After the filter above, zero counts are still shown, while null and negative counts both
        // skip the line.
        if (vehiclesCount != null) {
            // The count is passed twice: once to choose the plural form and once as the format
            // argument. A count of 1 yields the singular form, and 0 or 3 yields whichever form
            // the locale uses for that number, each displaying the number itself.
            val vehicleText = pluralStringResource(
                R.plurals.available_bicycles, vehiclesCount, vehiclesCount
            )

            PlainText(
                text = vehicleText,
                color = LocalThemeColors.current.primaryColor(),
            )
        }
    }
}
