package app.arrivals

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.em
import app.theme.LocalCytadexColors
import app.theme.primaryColor
import app.time.format.MinuteFormatter
import app.time.format.TimeFormatter2
import com.cytadex.domain.arrivals.AbsoluteTripTime
import com.cytadex.domain.arrivals.RelativeTripTime
import com.cytadex.domain.arrivals.TripTime
import com.sanjuan.redtulum.R

private const val REAL_TIME_ICON_ID = "realTimeIcon"

private val realTimeStates = setOf(
    TripTime.State.REAL_TIME,
    TripTime.State.REAL_TIME_HIGH,
    TripTime.State.REAL_TIME_MEDIUM,
    TripTime.State.REAL_TIME_LOW,
)

/**
 * The trip times as one text, comma separated: minutes from now for a relative time, the time of
 * day for an absolute one. When the first time is real time, the text starts with the real-time
 * icon in the theme's primary colour, whose inline content comes back beside the text (null
 * otherwise).
 */
@Composable
fun tripTimesText(tripTimes: List<TripTime>): Pair<AnnotatedString, Pair<String, InlineTextContent>?> {
    val context = LocalContext.current
    val realTime = tripTimes.firstOrNull()?.state in realTimeStates
    val text = buildAnnotatedString {
        if (realTime) {
            appendInlineContent(REAL_TIME_ICON_ID)
        }
        tripTimes.forEachIndexed { index, tripTime ->
            if (index > 0) {
                append(", ")
            }
            when (tripTime) {
                is RelativeTripTime -> append(MinuteFormatter.formatMinutes(context, tripTime.elapsedTimeInMinutes))
                is AbsoluteTripTime -> append(TimeFormatter2.formatTime(context, tripTime.time.epochMilliseconds))
            }
        }
    }
    if (!realTime) {
        return text to null
    }
    val iconColor = LocalCytadexColors.current.primaryColor()
    val icon = InlineTextContent(Placeholder(1.em, 1.em, PlaceholderVerticalAlign.Center)) {
        Icon(painterResource(R.drawable.ic_real_time_16), contentDescription = null, tint = iconColor)
    }
    return text to (REAL_TIME_ICON_ID to icon)
}
