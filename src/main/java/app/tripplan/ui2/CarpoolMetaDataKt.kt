/*
 * Builds the one-line caption for a carpool option as Compose text. Rides from nearby drivers go
 * to MetaDataWithIcon, which puts a person icon in front of the idle text and emphasizes that
 * text. Other rides get a sentence with the driver name when known, then either a "soon" pickup or
 * a formatted pickup time, followed by the address. Both paths use the caption style in medium
 * emphasis on the surface color.
 */
@file:JvmName("CarpoolMetaDataKt")
package app.tripplan.ui2

import com.sanjuan.redtulum.R
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.em

import com.cytadex.feature.tripplan.model.CarpoolMetadata

import app.time.format.TimeFormatter2

import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import app.theme.highEmphasisColor
import app.theme.mediumEmphasisColor
import app.theme.onSurfaceColor

/* ---------------------------------------------------------------------------------------------------------------------
* CARPOOL META DATA
--------------------------------------------------------------------------------------------------------------------- */

@Composable
fun CarpoolMetaData(
    metaData: CarpoolMetadata,
    modifier: Modifier = Modifier
) {
    // A nearby-drivers ride shows none of the driver name, address or pickup time, only the fixed
    // icon sentence.
    if (metaData.isNearByDriversRide) {
        MetaDataWithIcon(modifier)
    } else {
        val pick = metaData.pickupAddress
        val text = buildAnnotatedString {
            // When the driver name is null, the "ride with" prefix is left out and the text starts
            // with the pickup part.
            if (metaData.driverName != null) {
                append(stringResource(R.string.carpool_ride_with, metaData.driverName))
                append("")
            }
            // Estimated times show only the address. Exact times format the epoch milliseconds
            // into a clock time with the current context first.
            if (metaData.isEstimatedTimes) {
                append(stringResource(R.string.carpool_pickup_soon_from, pick))
            } else {
                val pickupTime = TimeFormatter2.formatTime(LocalContext.current, metaData.pickupTime.epochMilliseconds)
                append(stringResource(R.string.carpool_booking_pickup_when_from, pickupTime, pick))
            }
        }

        // The whole annotated string gets one caption style and color, with no emphasized span on
        // this path.
        Text(
            modifier = modifier,
            text = text,
            style = LocalCytadexTypography.current.caption,
            color = LocalCytadexColors.current.onSurfaceColor().mediumEmphasisColor()
        )
    }
}

/**
 * Builds the nearby-drivers sentence, inserts an inline icon just before the idle string, and
 * styles only that string more strongly.
 */
@Composable
fun MetaDataWithIcon(
    modifier: Modifier
) {
    // This key ties the placeholder added by appendInlineContent to its entry in inlineContent, so
    // both places must use the same value.
    val carpool = "metadataIcon"
    // A 1.em square scales with the caption font size and is centered vertically on the line.
    val carpoolIcon = InlineTextContent(
        Placeholder(
            width = 1.em,
            height = 1.em,
            placeholderVerticalAlign = PlaceholderVerticalAlign.Center
        )
    ) {
        // With a null content description, accessibility services treat the icon as decorative.
        Icon(imageVector = Icons.Filled.Person, contentDescription = null)
    }
    val idle = stringResource(R.string.minutes_span_active_zero)
    val withoutSpecificDriver = stringResource(R.string.carpool_booking_no_specific_driver, idle)
    // The idle string is formatted into the sentence, and its first occurrence marks where the
    // text is split for the icon.
    val idleIndex = withoutSpecificDriver.indexOf(idle)
    val text = buildAnnotatedString {
        // Text before the idle string, with the icon appended right after it.
        append(withoutSpecificDriver.substring(0, idleIndex))
        appendInlineContent(carpool)
        // The icon sits right before the idle text, which gets the emphasized style
        val idleStart = length
        // Appends from the idle string to the end, so any text after it in the sentence is kept
        // too.
        append(withoutSpecificDriver.substring(idleIndex))
        // The offsets come from the built length rather than idleIndex, because the placeholder
        // adds characters of its own. For example, a 5-character prefix plus a 1-character
        // placeholder gives idleStart 6, not 5. copy replaces the color, so the idle text is high
        // emphasis over the medium-emphasis base.
        addStyle(LocalCytadexTypography.current.captionStrong.toSpanStyle().copy(LocalCytadexColors.current.onSurfaceColor().highEmphasisColor()), idleStart, idleStart + idle.length)
    }
    val inlineContent = mapOf(carpool to carpoolIcon)
    Text(
        modifier = modifier,
        text = text,
        style = LocalCytadexTypography.current.caption,
        color = LocalCytadexColors.current.onSurfaceColor().mediumEmphasisColor(),
        inlineContent = inlineContent
    )
}
