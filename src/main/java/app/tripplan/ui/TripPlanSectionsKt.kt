/*
 * Builds the body of itinerary result cards. renderItinerary places a card keyed by itinerary id,
 * with total duration and start time in a fixed-width column, around renderItineraryCardContent.
 * That content draws the leg chain and then, if present, the main metadata section.
 * renderRouteChain lays legs out in a horizontally scrolling row with arrows between them and
 * gives the row one spoken description built from every leg. renderLeg draws a leg's icon, an
 * optional alert badge and its minutes, and renderSection sends metadata to its type-specific
 * view.
 */
package app.tripplan.ui

import com.sanjuan.redtulum.R
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import app.tripplan.ui2.BicycleJourneyMetadataWithModifier
import app.tripplan.ui2.BicycleRealTimeMetadataWithModifier
import app.tripplan.ui2.CarpoolMetaData
import app.tripplan.ui2.TaxiDurationMetaData
import app.tripplan.ui2.TaxiExposureMetaData
import app.tripplan.ui2.TextMetaData
import app.tripplan.ui2.TripMetadata
import app.tripplan.ui2.WalkMetadataWithModifier

import kotlinx.collections.immutable.ImmutableList as ComposeContent

import com.cytadex.core.common.util.getLocale
import com.cytadex.data.dordenex.model.ServiceAlertCategory
import com.cytadex.feature.tripplan.model.BicycleRentalMetadata as BicycleRealTimeMetadata
import com.cytadex.feature.tripplan.model.DistanceMetadata as BicycleJourneyMetadata
import com.cytadex.feature.tripplan.model.IconContent as ItineraryIcon
import com.cytadex.feature.tripplan.model.CarpoolMetadata
import com.cytadex.feature.tripplan.model.DocklessMetadata
import com.cytadex.feature.tripplan.model.LegPreviewItem
import com.cytadex.feature.tripplan.model.TaxiFuturePickupMetadata
import com.cytadex.feature.tripplan.model.TaxiImminentMetadata
import com.cytadex.feature.tripplan.model.TransitMetadata
import com.cytadex.feature.tripplan.model.TripPlanMetadata
import com.cytadex.feature.tripplan.model.TripPlanActionData
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.feature.tripplan.model.WalkMetadata
import com.cytadex.feature.tripplan.ui.content.misc.PlainText
import app.subscription.ui.ClickableCard
import app.time.format.DurationFormatter
import app.time.format.TimeFormatter2
import app.time.format.durationText
import androidx.compose.runtime.key
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.tripplan.model.ItineraryId
import kotlin.time.Duration

import androidx.compose.ui.res.painterResource as drawableResource
import androidx.compose.ui.res.stringResource as formattedTextResource
import androidx.compose.ui.res.painterResource as iconPainter
import androidx.compose.ui.res.stringResource as textResource


import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import app.theme.mediumEmphasisColor as iconTint
import app.theme.onSurfaceColor as textColor

import app.ui2.drawAtTopEnd as serviceAlertBadge
import strings.resolveText

import kotlin.time.DurationUnit

/**
 * Walks the legs twice, once to build the spoken text and once to draw them, so both follow the
 * same order.
 */
@Composable
fun renderRouteChain(item: ComposeContent<LegPreviewItem>) {
    // Spoken description of all legs, joined by the connecting-route phrase
    val contentDescriptionChain = buildString {
        for ((index, leg) in item.withIndex()) {
            // Legs with null descriptions add nothing, and each description ends with a comma. For
            // example, legs A [a1, a2] and B [b1] give a1,a2,<phrase>,b1, and the trailing comma
            // is kept.
            leg.contentDescriptions?.let {
                // The test is on index, so if the first leg has no descriptions the second still
                // starts with the connecting phrase.
                if (index > 0) {
                    append(textResource(R.string.voice_over_tripplan_connecting_route))
                    append(",")
                }
                for (description in it) {
                    append(resolveText(description))
                    append(",")
                }
            }
        }
    }

    // Scrolls horizontally so long chains stay on one line instead of wrapping, and the joined
    // text is set as the row's description.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(vertical = 10.dp)
            .semantics {
                contentDescription = contentDescriptionChain
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 12dp spacers sit inside the scroll, so the edge margins scroll with the legs.
        Spacer(Modifier.width(12.dp))
        for ((index, leg) in item.withIndex()) {
            renderLeg(leg)
            // Arrows go only between legs, so n legs give n - 1 arrows and none follows the last
            // one. They are decorative and carry no description.
            if (index < item.lastIndex) {
                Icon(
                    modifier = Modifier.padding(horizontal = 2.dp),
                    painter = iconPainter(R.drawable.ic_arrow_end_12),
                    contentDescription = null,
                    tint = LocalCytadexColors.current.textColor().iconTint(),
                )
            }
        }
        Spacer(Modifier.width(12.dp))
    }
}

@Composable
fun renderSection(section: TripPlanMetadata, modifier: Modifier) {
    // Each metadata type goes to its own view, with the caller's modifier passed through
    // unchanged.
    when (section) {
        is TransitMetadata -> {
            TripMetadata(section, modifier)
        }

        is BicycleJourneyMetadata -> {
            BicycleJourneyMetadataWithModifier(section, modifier)
        }

        is BicycleRealTimeMetadata -> {
            BicycleRealTimeMetadataWithModifier(section, modifier)
        }

        is DocklessMetadata -> {
            TextMetaData(section, modifier)
        }

        is TaxiImminentMetadata -> {
            TaxiDurationMetaData(section, modifier)
        }

        is TaxiFuturePickupMetadata -> {
            TaxiExposureMetaData(section, modifier)
        }

        is WalkMetadata -> {
            WalkMetadataWithModifier(section, modifier)
        }

        is CarpoolMetadata -> {
            CarpoolMetaData(section, modifier)
        }
    }
}

@Composable
fun renderLeg(leg: LegPreviewItem) {
    // A leg without an alert gets null here, and the drawable choice is remembered per category.
    val serviceAlertIcon = leg.serviceAlert?.let { category ->
        remember(category) {
            when (category) {
                ServiceAlertCategory.CRITICAL -> R.drawable.img_service_critical_16
                ServiceAlertCategory.MODIFIED -> R.drawable.img_service_modified_16
                ServiceAlertCategory.INFO -> R.drawable.img_service_info_16
                ServiceAlertCategory.REGULAR -> R.drawable.img_service_regular_16
                // UNKNOWN maps to no drawable, so such a leg shows no badge, just like a leg
                // without an alert.
                ServiceAlertCategory.UNKNOWN -> null
            }
        }
    }
    // With no drawable the plain Modifier is used and the icon stays undecorated; otherwise the
    // badge is drawn at the icon's top end.
    val iconModifier = serviceAlertIcon?.let { serviceAlertBadge(drawableResource(it)) } ?: Modifier
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ItineraryIcon(
            icon = leg.imageRef,
            modifier = Modifier
                .size(25.dp)
                .then(iconModifier),
        )
        // A null duration drops both the spacer and the text.
        leg.duration?.let { duration ->
            Spacer(Modifier.width(3.dp))
            // Converts to whole minutes and drops the remainder, so 90 seconds gives 1 and 59
            // seconds gives 0. The number is then formatted with the context's locale.
            val minutes = duration.toLong(DurationUnit.MINUTES)
            Text(
                text = String.format(LocalContext.current.getLocale(), "", minutes),
                style = LocalCytadexTypography.current.caption,
                color = LocalCytadexColors.current.textColor(),
            )
        }
    }
}

@Composable
fun renderItinerary(
    onItineraryClick: (TripPlanActionData) -> Unit,
    itinerary: TripPlanResultItem.ItineraryResultItem,
) {
    // The click lambda is remembered on the callback and the itinerary, so it passes this
    // itinerary's action data and is rebuilt only when either changes.
    TripPlanCard(
        onClick = remember(onItineraryClick, itinerary) { { onItineraryClick(itinerary.actionData) } },
        id = itinerary.itineraryId,
        duration = itinerary.duration,
        startTime = itinerary.startTime,
        title = formattedTextResource(R.string.voice_over_lineview_route_number_in_section),
        tripPlanCardContent = {
            renderItineraryCardContent(itinerary)
        })
}

/** An itinerary card's legs, as a chain of icons, then its main leg's details. */
@Composable
fun renderItineraryCardContent(itinerary: TripPlanResultItem.ItineraryResultItem) {
    renderRouteChain(itinerary.legs)
    // Without metadata only the chain is drawn. The section gets 12dp at start, end and bottom but
    // none at top, so it sits right under the chain.
    itinerary.metaData?.let { renderSection(it, Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp)) }
}

/** An itinerary's card: its total time and start time in a column at the start, then its content; [title] is read out for the card. */
@Composable
private fun TripPlanCard(
    onClick: () -> Unit,
    id: ItineraryId,
    duration: Duration,
    startTime: UtcTime,
    title: String,
    tripPlanCardContent: @Composable () -> Unit,
) = key(id) {
    // Read once so both formatters below use the same context.
    val context = LocalContext.current
    // The title becomes the card's description. key(id) above ties this card's composition state
    // to the itinerary id, so the state follows the itinerary when the list changes order.
    ClickableCard(onClick, Modifier.fillMaxWidth().padding(horizontal = 12.dp).semantics { contentDescription = title }) {
        Row {
            // A fixed 80dp column holds the total duration and then the start time, formatted from
            // epoch milliseconds.
            Column(Modifier.width(80.dp).padding(4.dp)) {
                PlainText(durationText(DurationFormatter.splitDuration(context, duration)))
                PlainText(TimeFormatter2.formatTime(context, startTime.epochMilliseconds))
            }
            // Weight 1 gives the content all the width left after the 80dp column.
            Column(Modifier.weight(1f)) { tripPlanCardContent() }
        }
    }
}
