/*
 * Renders caption text for taxi options: one variant for a future pickup at a clock time, one for
 * an imminent pickup with an approximate wait. Each first checks whether the provider's app is
 * installed and logs a TAXI_EXPOSED event with the provider and that flag. It then fills a
 * provider-supplied format with the device locale, a time string and the pickup address. The
 * imminent variant also emphasizes the minutes inside the finished sentence.
 */
@file:JvmName("TaxiMetaDataKt")
package app.tripplan.ui2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.buildAnnotatedString

import analytics.AnalyticsEvent.AnalyticsEventBuilder
import app.analytics.compose.AnalyticsEventTracking as LogAnalyticsEvent

import com.cytadex.analytics.AnalyticsAttributeKey.PROVIDER
import com.cytadex.analytics.AnalyticsAttributeKey.TAXI_APP_INSTALLED
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.core.common.util.isPackageInstalled
import com.cytadex.core.common.util.getLocale
import com.cytadex.feature.tripplan.model.TaxiFuturePickupMetadata
import com.cytadex.feature.tripplan.model.TaxiImminentMetadata

import app.time.format.MinuteFormatter
import app.time.format.TimeFormatter2

import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import app.theme.mediumEmphasisColor
import app.theme.onSurfaceColor


@Composable
fun TaxiExposureMetaData(
    metaData: TaxiFuturePickupMetadata,
    modifier: Modifier
) {
    val context = LocalContext.current
    // The installed check uses the provider's application id. The result is only reported to
    // analytics and does not change the text.
    val isTaxiAppInstalled = context.isPackageInstalled(metaData.providerApplicationId)

    // Attributes are put on the builder before build, so the event carries both the provider and
    // the install flag.
    LogAnalyticsEvent(AnalyticsEventBuilder(AnalyticsEventKey.TAXI_EXPOSED).apply {
        put(PROVIDER, metaData.providerAnalytic)
        put(TAXI_APP_INSTALLED, isTaxiAppInstalled)
    }.build())

    // An absolute clock time, unlike the wait duration in TaxiDurationMetaData.
    val time = TimeFormatter2.formatTime(context, metaData.pickupTime.epochMilliseconds)

    // The format takes the locale, then the time string, then the address.
    Text(
        modifier = modifier,
        text = metaData.format.format(context.getLocale(), time, metaData.pickupAddress),
        style = LocalCytadexTypography.current.caption,
        color = LocalCytadexColors.current.onSurfaceColor().mediumEmphasisColor()
    )
}

@Composable
fun TaxiDurationMetaData(
    metaData: TaxiImminentMetadata,
    modifier: Modifier
) {

    val context = LocalContext.current
    val isTaxiAppInstalled = context.isPackageInstalled(metaData.providerApplicationId)

    LogAnalyticsEvent(AnalyticsEventBuilder(AnalyticsEventKey.TAXI_EXPOSED).apply {
        put(PROVIDER, metaData.providerAnalytic)
        put(TAXI_APP_INSTALLED, isTaxiAppInstalled)
    }.build())

    // inWholeMinutes truncates, so a wait of 4 min 59 s is shown as 4 minutes.
    val time = MinuteFormatter.formatMinutes(context, metaData.approximateWaitingTime.inWholeMinutes)

    val taxiDurationString = metaData.imminentFormat.format(context.getLocale(), time, metaData.pickupAddress)

    val annotatedTimeString = buildAnnotatedString {
        // The minutes are searched in the final sentence because their position depends on the
        // format and locale. The first occurrence is used.
        val minutesIndex = taxiDurationString.indexOf(time)
        append(taxiDurationString)
        // Only the minutes span gets the strong caption style. The rest keeps the caption style
        // passed to Text.
        addStyle(style = LocalCytadexTypography.current.captionStrong.toSpanStyle(),
                start = minutesIndex, end = minutesIndex + time.length)
    }

    Text(
        modifier = modifier,
        text = annotatedTimeString,
        style = LocalCytadexTypography.current.caption,
        color = LocalCytadexColors.current.onSurfaceColor().mediumEmphasisColor()
    )
}
