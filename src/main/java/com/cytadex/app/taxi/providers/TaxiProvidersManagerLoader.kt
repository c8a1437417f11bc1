package com.cytadex.app.taxi.providers

import android.content.Context
import app.base.UserContext
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.commons.utils.Color
import com.cytadex.core.model.image.toPersistentImage
import com.cytadex.data.taxiconfig.remote.TaxiConfigurationRemoteDataSource
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.taxi.MVTaxiMetroConfiguration
import kotlinx.coroutines.runBlocking

/**
 * Loads the "TAXI_PROVIDERS_MANAGER" part: the taxi providers of the user's metro, as the server's
 * taxi configuration lists them.
 */
class TaxiProvidersManagerLoader(private val remoteDataSource: TaxiConfigurationRemoteDataSource) : AppDataPart<TaxiProvidersManager>() {

    override fun getRequiredParts(context: Context): HashSet<String> =
        super.getRequiredParts(context).apply { add("USER_CONTEXT") }

    override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String): TaxiProvidersManager {
        val userContext: UserContext = appDataManager.getPart("USER_CONTEXT")
        val records = runBlocking { remoteDataSource.getRecords(userContext.metroContext.serverId.id.toString()) }
        return TaxiProvidersManager(records.map { toProvider(context, it) })
    }

    private fun toProvider(context: Context, record: MVTaxiMetroConfiguration): TaxiProvider {
        val metadata = record.metadata
        val appInfo = TaxiAppInfo(metadata.androidSchema, metadata.deepLinkUri, metadata.myLocationDeepLinkUri, metadata.downloadLink)
        // The dashboard's call to action takes the provider's CTA colours.
        val dashboard = metadata.dashboard?.let {
            TaxiDashboardConfig(it.host?.name, it.title, it.subtitle, it.visibility?.let { v -> TaxiVisibility.valueOf(v.name) },
                TaxiButtonSpec(it.cta, Color(metadata.ctaTextColor), Color(metadata.ctaBackgroundColor)), it.dashboardDeeplink)
        }
        // The trip planner's look: its button takes the same CTA colours, its map marker shows the provider's vehicles.
        val tripPlan = metadata.suggestRoutes?.let {
            TaxiTripPlanConfig(it.taxiPriceLabel, it.pickupTimeText, it.futurePickupTimeText,
                it.backdropImage?.imageId?.toPersistentImage(),
                TaxiButtonSpec(it.cta, Color(metadata.ctaTextColor), Color(metadata.ctaBackgroundColor)),
                it.mapMarker?.imageId?.toPersistentImage())
        }
        // The nearby map's button: its pages in the order primary, promo, secondary (a page's title takes the theme's
        // text colour unless it has its own); none without a page. It shows always, or only while the app is not installed.
        val fab = metadata.fab?.let { fab ->
            val pages = listOfNotNull(fab.primary, fab.promo, fab.secondary).map {
                TaxiFabConfig.TaxiFabPage(it.icon?.imageId?.toPersistentImage(), it.title,
                    if (it.isSetTitleColor) Color(it.titleColor) else Color.fromAttr(context, R.attr.colorOnSurface))
            }
            if (pages.isEmpty()) null else TaxiFabConfig(pages, if (fab.alwaysShowFab) TaxiVisibility.ALWAYS else TaxiVisibility.NOT_INSTALLED,
                fab.shouldRequestEta, fab.secondary?.icon?.imageId?.toPersistentImage())
        }
        // The extras that its orders may carry (an order config without extras offers none).
        val orderConfig = metadata.orderConfig?.let { TaxiOrderConfig(it.extras.orEmpty().map(TaxiOrderExtraConverter::toOrderExtra)) }
        return TaxiProvider(ServerId(record.taxiId), metadata.providerAnalyticName, metadata.name,
            metadata.shortImage?.imageId?.toPersistentImage(), metadata.paymentContext, appInfo, dashboard, tripPlan, fab, orderConfig)
    }
}
