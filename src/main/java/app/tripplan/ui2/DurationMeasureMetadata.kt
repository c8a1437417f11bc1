/*
 * Shows the metadata's distance as plain text under the caller's modifier, formatted by
 * DistanceFormatter with the current Android context and the metadata's unit system.
 */
package app.tripplan.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.cytadex.feature.tripplan.model.DistanceMetadata as MeasureMeta
import com.cytadex.feature.tripplan.ui.content.misc.PlainText
import app.time.format.DistanceFormatter

@Composable
fun DurationMetadataView(metaData: MeasureMeta, modifier: Modifier) {
    val context = LocalContext.current
    PlainText(
        text = DistanceFormatter.formatDistance(context, metaData.distance, metaData.distanceMeasureUnitSystem),
        modifier = modifier
    )
}
