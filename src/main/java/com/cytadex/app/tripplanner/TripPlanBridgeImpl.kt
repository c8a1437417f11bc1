/*
 * Connects the trip-plan feature to the app by turning its delegate calls into app actions. These
 * actions include starting itinerary, search, wallet, taxi-order, step-by-step and web screens,
 * building banner ad views, and recording the latest itinerary. Values that the feature passes as
 * Any are cast here to Itinerary, FeatureEvaluator or AdSource, and several methods return quietly
 * when the cast fails. Work that needs app data suspends on awaitAppData, either inside the
 * injected scope or inside a Flow moved to the default dispatcher. openCompareOnMap expects a
 * FeatureEvaluator such as the ones observeCompareOnMapFeatureGate emits.
 */
package com.cytadex.app.tripplanner

import ads.AdsManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cytadex.app.InjectableCytadexApplication
import com.cytadex.app.ads.AdSource
import com.cytadex.app.ads.CytadexBannerAdView
import com.cytadex.app.ads.promo.CytadexPlusBannerContentCardType
import com.cytadex.app.compare.ItineraryCompareOnMapActivity
import com.cytadex.app.feature.FeatureChecker
import com.cytadex.app.feature.FeatureEvaluator
import com.cytadex.app.feature.FeatureResult
import com.cytadex.app.history.itinerary.LatestItineraryItem
import com.cytadex.app.home.wallet.WalletActivity2
import com.cytadex.app.itinerary.StepByStepActivity
import com.cytadex.app.itinerary.nogroup.ItineraryNoGroupActivity
import com.cytadex.app.itinerary2.ItineraryActivity2
import com.cytadex.app.search.AppSearchLocationCallback
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.app.tod.TodUrlBuilder
import com.cytadex.app.tod.bookingflow.model.TodLocation
import com.cytadex.app.tod.order.TodOrderActivity
import com.cytadex.app.tracking.TrackingCondition
import com.cytadex.commons.appdata.awaitAppData
import com.cytadex.data.tripplan.latest.LatestItineraryRepository
import com.cytadex.data.tripplan.model.ItineraryId
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import com.cytadex.extension.appDataManager
import com.cytadex.feature.tripplan.TripPlanDelegate
import com.cytadex.feature.tripplan.model.TripPlanParamLocation
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.network.model.ServerId
import com.cytadex.search.SearchLocationActivity
import com.cytadex.transit.LocationDescriptor
import com.cytadex.util.ParcelableMemRef
import com.cytadex.web.WebViewActivity
import com.sanjuan.redtulum.R
import kotlinx.collections.immutable.ImmutableList
import config.ConfigKeys
import config.AppConfiguration
import events.TripPlanUiEvent
import app.subscription.FreemiumPackageHandler
import app.subscription.PlusPackagePopupLauncher
import collections.CollectionUtils
import com.cytadex.core.common.extension.tryStartActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import latest.LatestItineraryController
import com.cytadex.core.common.util.getLocale
import logging.Logger
import subscriptions.SubscriptionManager
import app.base.UserContext

/**
 * The constructor's context is the application and is used for app data and tracking conditions.
 * Methods that take their own Context parameter shadow it, so inside those methods context means
 * the caller's context, not this field.
 */
class TripPlanBridgeImpl(
    private val context: InjectableCytadexApplication,
    private val scope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher,
    private val latestItineraryRepository: LatestItineraryRepository,
    private val userMetroIdStreamUseCase: UserMetroIdStreamUseCase
) : TripPlanDelegate {

    override fun openItinerary(context: Context, oldItinerary: Any, isShared: Boolean, hideBookingButton: Boolean) {
        // If the value is not an Itinerary, nothing is started and no error is raised.
        val itinerary = oldItinerary as? Itinerary ?: return
        context.tryStartActivity(ItineraryActivity2.createIntent(context, itinerary, isShared, null, hideBookingButton))
    }

    override fun setLatestItinerary(itineraryId: ItineraryId) {
        // Runs as a fire-and-forget coroutine, so the call returns before the controller is
        // updated and callers get no signal of success or failure.
        scope.launch {
            try {
                val appDataManager = context.appDataManager
                // Suspends until the app data manager provides the controller, so the rest of the
                // block waits for app data loading.
                val controller: LatestItineraryController = appDataManager.awaitAppData("LATEST_ITINERARY_CONTROLLER")

                val latestItinerary = latestItineraryRepository.getLatestItinerary()
                // Stores an item only when the given id matches the repository's current latest
                // itinerary. If the repository holds none, the safe calls yield null, the
                // comparison fails, and nothing is set.
                if (itineraryId == latestItinerary?.itinerary?.itineraryId) {
                    val planTime = TripPlanTimeMapper.map(latestItinerary.tripPlanParams.time)
                    // A stored value that is not an Itinerary throws ClassCastException here,
                    // which the catch below logs.
                    val itinerary = latestItinerary.itinerary.oldItinerary as Itinerary
                    val item = LatestItineraryItem(latestItinerary.timestamp, planTime, itinerary)
                    controller.set(item)
                }
            } catch (e: Throwable) {
                Logger.error("TripPlanBridgeImpl", e, "Failed to set latest itinerary!")
            }
        }
    }

    override fun parseSearchResult(activityResult: ActivityResult): TripPlanParamLocation? {
        val resultCode = activityResult.resultCode
        val data = activityResult.data
        // A cancelled search or a result without data gives null, so the caller can treat null as
        // no selection.
        return if (resultCode == Activity.RESULT_OK && data != null) {
            // The metro id may be absent, in which case null is passed on to the mapper.
            val metroId = data.getParcelableExtra<ServerId>("search_metro_id")
            // Requires an OK result to carry the descriptor extra; without it this line throws.
            val descriptor = data.getParcelableExtra<LocationDescriptor>("search_result")!!
            TripPlanTimeMapper.toTripPlanParamLocation(descriptor, metroId)
        } else null
    }

    override fun launchDestinationSearch(context: Context, launcher: ActivityResultLauncher<Intent>, isExpanded: Boolean) {
        // Origin, destination and intermediate-stop searches build the same callback and differ
        // only in the hint string and the source tag passed last.
        val intent = SearchLocationActivity.createStartIntent(context,
            AppSearchLocationCallback(
                R.string.trip_plan_destination_hint_short,
                0,
                isExpanded,
                true,
                true,
                false
            ),
            "suggested_routes_dest")
        launcher.launch(intent)
    }

    override fun createBannerAdView(context: Context, adSource: Any?): CytadexBannerAdView {
        // Wrapping in the app theme lets the style attribute below resolve even when the caller's
        // context uses another theme.
        val themedContext = ContextThemeWrapper(context, R.style.CytadexTheme)
        return CytadexBannerAdView(themedContext, null, R.attr.cytadexBannerAdStyle).apply {
            // adSource must be an AdSource; null or any other type throws ClassCastException.
            setAdSource(adSource as AdSource)
        }
    }

    override fun openCompareOnMap(activity: FragmentActivity, compareOnMapFeatureGate: Any, oldItineraryList: Collection<Any>) {
        // Shadows the parameter with its cast form; a gate of any other type opens nothing.
        val compareOnMapFeatureGate = compareOnMapFeatureGate as? FeatureEvaluator ?: return
        // Drops entries that are not Itinerary, and returns without opening anything if none
        // remain.
        val itineraryList = oldItineraryList.mapNotNullTo(ArrayList<Itinerary>()) { it as? Itinerary }
            .takeIf { it.isNotEmpty() } ?: return

        // Check that user can access this feature:
        when (val result = compareOnMapFeatureGate.evaluate()) {
            is FeatureResult.Enabled -> {
                // The itineraries travel as a parcelable array list under the "itineraries" key.
                val intent = Intent(activity, ItineraryCompareOnMapActivity::class.java)
                intent.putParcelableArrayListExtra("itineraries", CollectionUtils.toArrayList(itineraryList))
                activity.tryStartActivity(intent)
            }
            is FeatureResult.Resolved -> {
                // Only these two resolution types are handled; any other resolution leaves the
                // user where they are.
                when (val action = result.resolution) {
                    is PlusPackagePopupLauncher -> action.showDialog(activity)
                    is FreemiumPackageHandler -> action.requestAccess(activity) {
                        // This lambda repeats the Enabled branch; when or whether it runs is
                        // decided by requestAccess.
                        val intent = Intent(activity, ItineraryCompareOnMapActivity::class.java)
                        intent.putParcelableArrayListExtra("itineraries", CollectionUtils.toArrayList(itineraryList))
                        activity.tryStartActivity(intent)
                    }
                }
            }
            is FeatureResult.Disabled -> Unit
        }
    }

    override fun createInlineBannerAdView(context: Context, adSource: Any?): CytadexBannerAdView {
        val themedContext = ContextThemeWrapper(context, R.style.CytadexTheme)
        return CytadexBannerAdView(themedContext, null, R.attr.cytadexInlineBannerAdStyle).apply {
            setAdSource(adSource as AdSource)
        }
    }

    override fun observeCompareOnMapFeatureGate(): Flow<Any?> {
        // Each metro id emitted by the stream produces a fresh evaluator, so the gate follows
        // metro changes.
        return userMetroIdStreamUseCase()
            // Create feature evaluator instance per metro
            .map { metroId ->
                val appDataManager = context.appDataManager
                // map takes a suspending lambda, so waiting for user context and configuration
                // here delays that emission until both are loaded.
                val userContext: UserContext = appDataManager.awaitAppData("USER_CONTEXT")
                val configuration: AppConfiguration = appDataManager.awaitAppData("CONFIGURATION")

                // takeIf keeps the evaluator only when its current evaluation counts as available;
                // otherwise null is emitted for that metro.
                FeatureEvaluator(
                    userContext,
                    configuration,
                    ConfigKeys.IS_COMPARE_ON_MAP_FEATURE_SUPPORTED,
                    SubscriptionPackageType.COMPARE_ON_MAP,
                    null,
                    "trip_plan_result"
                ).takeIf {
                    // Emit no gate when the feature isn't available
                    FeatureChecker.isAvailable(it.evaluate())
                }
            }
            .catch { emit(null) } // Emit null on failure to force disable the feature
            .distinctUntilChanged()
            .flowOn(defaultDispatcher)
    }

    override fun openWebUrl(context: Context, actionUrl: String, title: String?) {
        // The action URL goes through TodUrlBuilder before being loaded, so the web view receives
        // the built URL rather than the raw one.
        context.tryStartActivity(WebViewActivity.createStartIntent(context, TodUrlBuilder.build(context, actionUrl), title))
    }

    override fun launchOriginSearch(context: Context, launcher: ActivityResultLauncher<Intent>, isExpanded: Boolean) {
        val intent = SearchLocationActivity.createStartIntent(context,
            AppSearchLocationCallback(
                R.string.trip_plan_source_hint_short,
                0,
                isExpanded,
                true,
                true,
                false
            ),
            "suggested_routes_origin")
        launcher.launch(intent)
    }

    override fun openTaxiOrder(
        context: Context,
        tripPlanTime: TripPlanTime,
        origin: TripPlanLocation,
        destination: TripPlanLocation,
        serviceId: String?,
        taxiProviderId: String
    ) {
        // Converts the trip-plan models into the descriptor and time types that the taxi order
        // screen takes.
        val originDescriptor = TripPlanTimeMapper.toLocationDescriptor(origin)
        val destinationDescriptor = TripPlanTimeMapper.toLocationDescriptor(destination)
        val time = TripPlanTimeMapper.map(tripPlanTime)
        context.tryStartActivity(
            TodOrderActivity.createStartIntent(context,
                    TodOrderActivity.TodOrderInfo(TodLocation(null, originDescriptor), destinationDescriptor, time, serviceId, taxiProviderId, null, null),
                    false
            )
        )
    }

    override fun getSubscriptionPromoFragment(): Pair<Class<out Fragment>, Bundle>? {
        @Suppress("UNCHECKED_CAST")
        val fragmentClass = try {
            // Loads the fragment class by name at runtime. If the class cannot be found or loaded,
            // the catch turns that into null and the method returns null.
            Class.forName("com.cytadex.app.subscription.CytadexSubscriptionsPromoCellFragment") as Class<out Fragment>
        } catch (error: Throwable) {
            null
        } ?: return null
        // The bundle is sized for its single entry, the card type that the fragment receives under
        // "cardType".
        return Pair(fragmentClass, Bundle(1).apply { putParcelable("cardType", CytadexPlusBannerContentCardType.DASHBOARD_HOME_BANNER) })
    }

    override fun launchIntermediateStopSearch(context: Context, launcher: ActivityResultLauncher<Intent>, isExpanded: Boolean) {
        val intent = SearchLocationActivity.createStartIntent(context,
            AppSearchLocationCallback(
                R.string.search_intermediate_stop_placeholder,
                0,
                isExpanded,
                true,
                true,
                false
            ),
            "search_location_source_suggested_routes_intermediate")
        launcher.launch(intent)
    }

    override fun openTripPlanInWeb(context: Context, uiEvent: TripPlanUiEvent.OpenTripPlanInWeb) {
        val url = "https://m.moovitapp.com"
        // Path segments go in this order: metro, poi, destination name, origin name, then the
        // locale's language code. Coordinates are written as latitude_longitude, so an origin at
        // 32.1, 34.8 gives fll=32.1_34.8.
        val uri = Uri.parse(url)
            .buildUpon()
            .appendPath("metro-${uiEvent.metroId}")
            .appendPath("poi")
            .appendPath(uiEvent.destination.name)
            .appendPath(uiEvent.origin.name)
            .appendPath(context.getLocale().language)
            .appendQueryParameter("fll", "${uiEvent.origin.latLon.latitude}_${uiEvent.origin.latLon.longitude}")
            .appendQueryParameter("tll", "${uiEvent.destination.latLon.latitude}_${uiEvent.destination.latLon.longitude}")
            .appendQueryParameter(
                "routeTypes",
                uiEvent.routeTypes.joinToString(",") { it.toString().lowercase() }
            )
            .appendQueryParameter(
                "timeType",
                when (uiEvent.time.type) {
                    // This when and the route-priority one below list every enum value without
                    // else, so adding a value stops compilation until it is mapped here.
                    TripPlanTime.Type.DEPART -> "depart"
                    TripPlanTime.Type.ARRIVE -> "arrive"
                    TripPlanTime.Type.LAST -> "last"
                }
            )
            .appendQueryParameter(
                "routePriority",
                when (uiEvent.routeType) {
                    TripPlanRouteType.LEAST_WALKING -> "leastWalking"
                    TripPlanRouteType.LEAST_TRANSFERS -> "leastTransfers"
                    // FASTEST is sent under a different name, bestRoute, while the other two keep
                    // their own names in camel case.
                    TripPlanRouteType.FASTEST -> "bestRoute"
                }
            )
            .appendQueryParameter("embed", "1")
            .appendQueryParameter("hasUserSubscription", SubscriptionManager.get(context).hasUserSubscription().toString())
            .apply {
                // timeUtc is added only for a non-now time; for "now" the page gets no time at
                // all.
                if (!uiEvent.time.isNow) {
                    appendQueryParameter("timeUtc", uiEvent.time.time.toString())
                }
            }
            .build().toString()

        // The web screen is given an empty title.
        context.startActivity(WebViewActivity.createStartIntent(context, uri, ""))
    }

    override fun markPayButtonAnimation() {
        // Marks the same tracking condition that isPayButtonAnimationValid checks, using the
        // application context.
        TrackingCondition.TRIP_PLAN_PAY_BUTTON_ANIMATION.mark(context)
    }

    override fun isPayButtonAnimationValid(): Boolean = TrackingCondition.TRIP_PLAN_PAY_BUTTON_ANIMATION.isValid(context)

    override fun openNoGroupItineraries(context: Context, noGroupingOldItineraryList: ImmutableList<*>) {
        // Entries that are not Itinerary are dropped, but the screen still opens even if the list
        // ends up empty.
        val oldItineraries = noGroupingOldItineraryList.mapNotNullTo(ArrayList<Itinerary>()) { it as? Itinerary }
        context.tryStartActivity(
            Intent(context, ItineraryNoGroupActivity::class.java).apply {
                // The list goes inside a ParcelableMemRef and starts at index 0, with schedule
                // viewing turned off.
                putExtra("scheduled_itinerary_list_key", ParcelableMemRef(oldItineraries))
                putExtra("scheduled_itinerary_list_index_key", 0)
                putExtra("view_schedules_enabled_key", false)
            }
        )
    }

    override fun openWallet(context: Context) {
        val intent = Intent(context, WalletActivity2::class.java)
        context.tryStartActivity(intent)
    }

    override fun openStepByStep(context: Context, oldItinerary: Any, title: String) {
        // A non-Itinerary value opens nothing.
        val itinerary = oldItinerary as? Itinerary ?: return
        context.tryStartActivity(StepByStepActivity.createStartIntent(context, itinerary, 0, true, title))
    }

    override fun getSuggestedRoutesBannerSource(): AdSource? {
        // Both banner-source getters return null while the ads manager reports the feature
        // disabled, so callers get no source to build a view from.
        return if (AdsManager.get().isGoogleNativeAdsSupportedFeatureEnabled) AdSource.SUGGESTED_ROUTES_BANNER else null
    }

    override fun getSuggestedRoutesInlineBannerSource(): AdSource? {
        return if (AdsManager.get().isGoogleNativeAdsSupportedFeatureEnabled) AdSource.SUGGESTED_ROUTES_INLINE_BANNER else null
    }

    /** The screen's "view routes" event carries no context nor routes, so there is nothing here to open. */
    override fun onViewAllRoutes() {
    }
}
