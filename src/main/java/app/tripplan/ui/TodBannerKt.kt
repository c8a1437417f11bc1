package app.tripplan.ui

import analytics.AnalyticsEvent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import com.cytadex.core.model.time.TimeConversions.millisToMinutes as toMinutes
import com.cytadex.data.taxiconfig.model.TaxiInfo as TaxiLabelStyle
import com.cytadex.data.tripplan.full.TodBanner as TodSuggestion
import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.model.TripPlanActionData as TripPlanAction
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.feature.tripplan.ui.content.misc.StyledAnnotatedText as InfoLine
import com.cytadex.feature.tripplan.ui.content.misc.TripPlanLabel
import com.cytadex.feature.tripplan.ui.content.misc.SimpleText as SecondaryText
import com.cytadex.feature.tripplan.ui.content.misc.TripPlanCard
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.theme.LocalCytadexColors as LocalAppColors
import app.theme.LocalCytadexTypography as LocalAppTypography
import androidx.compose.material3.MaterialTheme
import app.theme.onSurfaceColor
import app.theme.mediumEmphasisColor
import app.time.format.DateFormatter.formatDate
import app.time.format.TimeFormatter2.formatTime
import analytics.AnalyticsEvent.AnalyticsEventBuilder
import app.analytics.compose.AnalyticsEventTracking as ReportImpression
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey

/**
 * Renders a colored chip with the taxi's configured label, falling back to the localized
 * "find ride" text and to theme colors when no taxi configuration is given.
 */
@Composable
fun FindRideLabel(
    taxiConfig: TaxiLabelStyle?,
    modifier: Modifier = Modifier,
) {
    val label = taxiConfig?.text ?: stringResource(R.string.tod_suggested_routes_find_ride)
    // Without a taxi configuration, the theme's secondary text and onPrimary colors are used.
    val finalGrayColor =
        taxiConfig?.let { Color(it.buttonStyle.textColor) } ?: LocalAppColors.current.onSurfaceColor().mediumEmphasisColor()
    val finalBgColor =
        taxiConfig?.let { Color(it.buttonStyle.backgroundColor) } ?: MaterialTheme.colorScheme.onPrimary
    TripPlanLabel(
        finalBgColor,
        finalGrayColor,
        label,
        modifier,
    )
}

/**
 * Renders a small colored chip with the route's label text, only when the route has a label.
 */
@Composable
fun RouteLabel(
    routeName: TodSuggestion.Entry,
    taxiConfig: TaxiLabelStyle? = null,
    modifier: Modifier = Modifier,
) {
    // A chip needs both a non-empty labelKey and a non-null labelText. The key gates display, but
    // only the text is shown.
    if (!routeName.labelKey.isNullOrEmpty()) {
            val finalGrayColor =
                taxiConfig?.let { Color(it.buttonStyle.textColor) } ?: LocalAppColors.current.onSurfaceColor().mediumEmphasisColor()
            val finalBgColor =
                taxiConfig?.let { Color(it.buttonStyle.backgroundColor) } ?: MaterialTheme.colorScheme.onPrimary
            when (val routeName = routeName.labelText) {
                null -> {
                    /* no label text to show */
                }
                else -> {
                    TripPlanLabel(
                        finalBgColor,
                        finalGrayColor,
                        routeName,
                        modifier,
                    )
                }
            }
    }
}

/**
 * Renders the route title followed by an optional description. Used by [ApproxPickupAndEta]
 * when the suggestion carries route information.
 */
@Composable
internal fun RouteHeader(routeName: TodSuggestion.Entry) {
    when (val name = routeName.title) {
        null -> {
            /* no route name to show */
        }
        else -> {
            Text(
                text = name,
                style = LocalAppTypography.current.bodyStrong,
                color = LocalAppColors.current.onSurfaceColor(),
            )
        }
    }
    when (val description = routeName.description) {
        null -> {
            /* no description to show */
        }
        else -> {
            SecondaryText(description)
        }
    }
}

/**
 * Shows the route header when route information is present; otherwise shows the approximate
 * pickup date and time and the ETA, with the formatted values highlighted inside the localized text.
 */
@Composable
internal fun ApproxPickupAndEta(todBanner: TodSuggestion) {
    val routeName = todBanner.routeInfo
    // Route information takes precedence. The pickup and ETA lines render only when it is absent.
    if (routeName != null) {
            RouteHeader(routeName)
    } else {
        val context = LocalContext.current
        val pickupTime = todBanner.pickupTime
        val pickupDate = formatDate(context, pickupTime)
        val pickupTimeLabel = formatTime(context, pickupTime)
        val approxPickup = stringResource(
            R.string.tod_suggested_routes_approx_pickup,
            pickupDate,
            pickupTimeLabel,
        )
        // indexOf finds the first occurrence of each formatted value in the localized sentence, so
        // only that substring is bolded. For example, a date of length 5 found at index 7 gives
        // the span 7 to 12, with the end exclusive.
        val pickupDateStart = approxPickup.indexOf(pickupDate)
        val pickupDateEnd = pickupDate.length + pickupDateStart
        val pickupTimeStart = approxPickup.indexOf(pickupTimeLabel)
        val pickupTimeEnd = pickupTimeLabel.length + pickupTimeStart
        InfoLine(
            buildAnnotatedString {
                append(approxPickup)
                addStyle(LocalAppTypography.current.bodyStrong.toSpanStyle(), pickupDateStart, pickupDateEnd)
                addStyle(LocalAppTypography.current.bodyStrong.toSpanStyle(), pickupTimeStart, pickupTimeEnd)
            },
        )
        val etaTime = formatTime(context, todBanner.arrivalTime)
        val eta = stringResource(
            R.string.tod_suggested_routes_eta,
            etaTime,
        )
        // The ETA span is located the same way as the pickup spans, by the first occurrence of the
        // formatted time.
        val etaStart = eta.indexOf(etaTime)
        val etaEnd = etaTime.length + etaStart
        InfoLine(
            buildAnnotatedString {
                append(eta)
                addStyle(LocalAppTypography.current.bodyStrong.toSpanStyle(), etaStart, etaEnd)
            },
        )
    }
}

/**
 * TOD suggestion tile. Reports a view event for the banner's item id, renders the suggestion inside
 * a [TripPlanCard] with its duration and times, and forwards clicks to [onTodBannerClick].
 */
@Composable
fun TodBanner(
    onTodBannerClick: (TripPlanAction.TodBannerClick) -> Unit,
    todBannerItem: TripPlanResultItem.TodBannerResultItem,
) {
    val todBanner = todBannerItem.todBanner
    val departureTime = todBanner.pickupTime
    val arrivalTime = todBanner.arrivalTime
    // The duration is the difference of the two toMinutes values. For example, 615 and 640 give a
    // duration of 25 minutes.
    val duration = (toMinutes(todBanner.arrivalTime) - toMinutes(todBanner.pickupTime))
        .toDuration(DurationUnit.MINUTES)
    val itemId = todBannerItem.itemId
    // The view event is reported for the result item's id, which every TOD banner item carries.
    if (itemId != null) {
        val builder = AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN).put(AnalyticsAttributeKey.TYPE, "tod_banner_view")
        builder.add(AnalyticsAttributeKey.ITEM_ID, itemId)
        val event = builder.build()
        // The event is keyed on its name and attributes, so the same instance is passed to
        // ReportImpression across recompositions while its content stays the same.
        val rememberedEvent = remember(event.eventKey, event.attributes) { event }
        ReportImpression(rememberedEvent)
    }
    // The whole tile is clickable, and each click carries the item's banner back to the caller.
    TripPlanCard(
        { onTodBannerClick(todBannerItem.actionData) },
        duration,
        departureTime,
        arrivalTime,
    ) {
        ApproxPickupAndEta(todBanner)
    }
}
