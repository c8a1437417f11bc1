/*
 * Renders the metadata caption for a transit suggestion from a TransitMetadata's trip times and
 * departure name. With no trip times it falls back to a plain caption; otherwise it builds an
 * annotated string and an inline-content map and passes both to StyledAnnotatedText.
 */
package app.tripplan.ui2

import com.sanjuan.redtulum.R
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.cytadex.domain.arrivals.AbsoluteTripTime
import com.cytadex.domain.arrivals.RelativeTripTime
import com.cytadex.feature.tripplan.model.TransitMetadata
import com.cytadex.feature.tripplan.ui.content.misc.StyledAnnotatedText

import app.arrivals.tripTimesText
import app.text.annotatedStringResource
import app.theme.LocalCytadexColors as LocalAppColors
import app.theme.LocalCytadexTypography as LocalAppTypography
import app.theme.mediumEmphasisColor
import app.theme.onSurfaceColor

import kotlinx.collections.immutable.persistentMapOf

@Composable
internal fun TripMetadata(
    metaData: TransitMetadata,
    modifier: Modifier
) {
    val tripTimes = metaData.tripTimes
    val departureName = metaData.departureName
    // With an empty list there is nothing to annotate, so only the departure name is shown, and
    // the early return skips the annotated path.
    if (tripTimes.isEmpty()) {
        MetadataTitle(departureName = departureName, modifier = modifier)
        return
    }

    // Annotated trip times text together with its inline icon content
    val metadataInfo = tripTimes.firstOrNull()?.let { tripTime ->
        val (tripTimeInfo, iconContent) = tripTimesText(tripTimes)

        // The first trip time picks the template: an immediate RelativeTripTime uses the "leaves"
        // text, any other RelativeTripTime uses the real-time text, and an AbsoluteTripTime uses
        // the static-time text.
        val metadataTitleResId = when (tripTime) {
            is RelativeTripTime -> if (tripTime.immediate) {
                R.string.suggest_routes_real_time_metadata_leaves
            } else {
                R.string.suggest_routes_real_time_metadata
            }
            is AbsoluteTripTime ->
                R.string.suggest_routes_static_time_metadata
        }
        // The template is filled with the formatted trip times first and the departure name
        // second.
        val metadataText = annotatedStringResource(
            metadataTitleResId,
            tripTimeInfo,
            departureName
        )
        // This holds a single entry when tripTimesText supplies icon content, and is an empty map
        // otherwise, so StyledAnnotatedText always receives a map.
        val inlineContent = if (iconContent != null) {
            persistentMapOf(iconContent)
        } else {
            persistentMapOf<String, InlineTextContent>()
        }
        metadataText to inlineContent
    }

    if (metadataInfo != null) {
        StyledAnnotatedText(metadataInfo.first, modifier, metadataInfo.second)
    }
}

// Shown when there are no trip times.
@Composable
private fun MetadataTitle(departureName: String, modifier: Modifier) {
    Text(
        text = stringResource(R.string.suggest_routes_metadata, departureName),
        modifier = modifier,
        color = LocalAppColors.current.onSurfaceColor().mediumEmphasisColor(),
        style = LocalAppTypography.current.caption
    )
}
