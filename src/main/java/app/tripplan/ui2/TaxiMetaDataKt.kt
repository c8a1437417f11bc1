package app.tripplan.ui2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.buildAnnotatedString

import analytics.LogAnalyticsEvent

import com.cytadex.analytics.AnalyticsAttributeKey.PROVIDER
import com.cytadex.analytics.AnalyticsAttributeKey.TAXI_APP_INSTALLED
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.core.common.util.isPackageInstalled
import com.cytadex.core.common.util.locale
import com.cytadex.feature.tripplan.model.TaxiFuturePickupMetadata
import com.cytadex.feature.tripplan.model.TaxiImminentMetadata

import formatting.getDuration
import formatting.getSmartTimeString

import theme.Moovit
import theme.content
import theme.dSneutralDS500

import kotlin.time.Duration.Companion.minutes

@Composable
fun TaxiExposureMetaData(
    metaData: TaxiFuturePickupMetadata,
    modifier: Modifier
) {
    val context = LocalContext.current
    val isTaxiAppInstalled = context.isPackageInstalled(metaData.providerApplicationId)

    LogAnalyticsEvent(AnalyticsEventBuilder(AnalyticsEventKey.TAXI_EXPOSED) {
        put(PROVIDER, metaData.providerAnalytic)
        put(TAXI_APP_INSTALLED, isTaxiAppInstalled)
    })

    val time = context.getSmartTimeString(metaData.pickupTime, includePrefix = false)

    Text(
        modifier = modifier,
        text = metaData.format.format(context.locale, time, metaData.pickupAddress),
        style = Moovit.typeface.regular.t3,
        color = Moovit.colors.content.dSneutralDS500
    )
}

@Composable
fun TaxiDurationMetaData(
    metaData: TaxiImminentMetadata,
    modifier: Modifier
) {

    val context = LocalContext.current
    val isTaxiAppInstalled = context.isPackageInstalled(metaData.providerApplicationId)

    LogAnalyticsEvent(AnalyticsEventBuilder(AnalyticsEventKey.TAXI_EXPOSED) {
        put(PROVIDER, metaData.providerAnalytic)
        put(TAXI_APP_INSTALLED, isTaxiAppInstalled)
    })

    val time = context.getDuration(metaData.approximateWaitingTime.minutes)

    val taxiDurationString = metaData.imminentFormat.format(context.locale, time, metaData.pickupAddress)

    val annotatedTimeString = buildAnnotatedString {
        val minutesIndex = taxiDurationString.indexOf(taxiDurationString)
        append(taxiDurationString)
        addStyle(style = Moovit.typeface.bold.t7,
                start = minutesIndex, end = minutesIndex + taxiDurationString.length)
    }

    Text(
        modifier = modifier,
        text = annotatedTimeString,
        style = Moovit.typeface.regular.t3,
        color = Moovit.colors.content.dSneutralDS500
    )
}
