/*
 * Lays out the body of the flex time banner card: a clock icon, a title and a message stacked in a
 * column, with a chevron at the row's bottom end. The message comes from a string resource that
 * takes the formatted flex duration and the suggested time. The first place the duration text
 * appears in that message is then restyled in strong body type and the primary color. The caller
 * supplies the already split duration and the banner state, and the private chevron composable
 * draws the end arrow.
 */
package app.tripplan.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp

import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.feature.tripplan.ui.content.misc.StyledAnnotatedText as TripPlanMiscListItemPrimaryLabel
import com.cytadex.feature.tripplan.ui.content.misc.PlainText as TripPlanMiscTitleLabel

import app.theme.LocalCytadexColors as LocalThemeColors
import app.theme.LocalCytadexTypography as LocalThemeTypography
import app.theme.mediumEmphasisColor
import app.theme.onSurfaceColor as iconColor
import app.theme.primaryColor
import app.theme.onSurfaceColor as titleColor

import app.time.format.DurationUnits as DurationUnitText
import app.time.format.TimeFormatter2
import app.time.format.durationText

/**
 * Content of the flex time banner card. Shows the suggested flex duration
 * highlighted inside the banner message.
 */
@Composable
internal fun FlexTimeBannerContent(
    flexTimeDuration: DurationUnitText,
    uiState: TripPlanResultItem.FlexTimeBannerResultItem,
) {
    // The top padding is 4dp against 12dp on the other sides.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 12.dp,
                top = 4.dp,
                end = 12.dp,
                bottom = 12.dp
            )
    ) {
        // Weight 1 gives the column all the width the spacer and chevron leave, so a long message
        // wraps instead of pushing the chevron out.
        Column(modifier = Modifier.weight(weight = 1f)) {
            Box(modifier = Modifier.padding(vertical = 10.dp)) {
                // With a null contentDescription, accessibility services skip the icon, and the
                // title and message carry the meaning.
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_clock_solid_24),
                    contentDescription = null,
                    tint = LocalThemeColors.current.iconColor()
                )
            }

            TripPlanMiscTitleLabel(
                text = stringResource(
                    id = R.string.flex_time_banner_title
                ),
                color = LocalThemeColors.current.titleColor()
            )

            // The same string is passed into the resource and searched for below, so the highlight
            // covers exactly the inserted duration.
            val flexTimeText = durationText(flexTimeDuration)
            val flexTimeMessage = stringResource(
                R.string.flex_time_banner_message,
                flexTimeText,
                TimeFormatter2.formatTime(LocalContext.current, uiState.suggestedTime.epochMilliseconds)
            )
            // indexOf returns the first match. For example, if the text is "12 min" and first
            // appears at index 6, the span runs from 6 to 12 (end exclusive).
            val startIndex = flexTimeMessage.indexOf(flexTimeText)
            val endIndex = startIndex + flexTimeText.length
            // The annotated text holds the whole message, with a single style span laid over the
            // duration.
            TripPlanMiscListItemPrimaryLabel(
                text = buildAnnotatedString {
                    append(flexTimeMessage)
                    // bodyStrong with the color swapped for primary is turned into a SpanStyle,
                    // since a range style applies only span-level attributes.
                    addStyle(
                        style = LocalThemeTypography.current.bodyStrong
                            .copy(color = LocalThemeColors.current.primaryColor())
                            .toSpanStyle(),
                        start = startIndex,
                        end = endIndex
                    )
                }
            )
        }

        Spacer(modifier = Modifier.width(8.dp))
        // Bottom alignment keeps the chevron level with the end of the message rather than
        // centered on the icon and title.
        TripPlanMiscChevron(modifier = Modifier.align(alignment = Alignment.Bottom))
    }
}

/** The end arrow of a clickable trip plan row. */
@Composable
private fun TripPlanMiscChevron(modifier: Modifier) = Icon(
    painterResource(R.drawable.ic_arrow_end_24),
    contentDescription = null,
    modifier = modifier,
    tint = LocalThemeColors.current.iconColor().mediumEmphasisColor(),
)
