package app.tripplan.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.cytadex.feature.tripplan.model.MeasureMeta
import com.cytadex.feature.tripplan.ui.content.misc.PlainText
import app.time.format.DistanceFormatter

@Composable
fun DurationMetadata(metaData: MeasureMeta, modifier: Modifier) {
    val context = LocalContext.current
    PlainText(
        text = DistanceFormatter.formatDistance(context, metaData.amount, metaData.unit),
        modifier = modifier
    )
}
