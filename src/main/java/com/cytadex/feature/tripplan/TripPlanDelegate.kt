/*
 * Declares what the trip plan screens call on their host. Several parameters are typed Any,
 * Collection<Any> or ImmutableList<*>, so each implementation must cast them itself. Pickers are
 * started through an ActivityResultLauncher the caller owns. Their results come back through
 * callbacks such as IntermediateLocationResultCallback, which passes them to parseSearchResult.
 */
package com.cytadex.feature.tripplan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cytadex.app.ads.AdSource
import com.cytadex.app.ads.CytadexBannerAdView
import com.cytadex.data.tripplan.model.ItineraryId
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.model.TripPlanParamLocation
import kotlinx.collections.immutable.ImmutableList
import events.TripPlanUiEvent
import kotlinx.coroutines.flow.Flow

/**
 * Operations the trip plan feature asks of its host: navigation, ads, pickers, the wallet, the
 * latest itinerary and the compare-on-map gate. The app's TripPlanBridgeImpl implements it.
 */
interface TripPlanDelegate {
    /**
     * The itinerary is passed as Any, so the implementation must know its real type; isShared and
     * hideBookingButton are passed through unchanged.
     */
    fun openItinerary(context: Context, oldItinerary: Any, isShared: Boolean, hideBookingButton: Boolean)
    fun setLatestItinerary(itineraryId: ItineraryId)
    /**
     * May return null, and IntermediateLocationResultCallback then leaves the view model
     * unchanged, so null must mean that no location was chosen.
     */
    fun parseSearchResult(activityResult: ActivityResult): TripPlanParamLocation?
    fun launchDestinationSearch(context: Context, launcher: ActivityResultLauncher<Intent>, isExpanded: Boolean)
    fun createBannerAdView(context: Context, adSource: Any?): CytadexBannerAdView
    /**
     * The gate parameter has the same loose Any type as the values that
     * observeCompareOnMapFeatureGate emits.
     */
    fun openCompareOnMap(activity: FragmentActivity, compareOnMapFeatureGate: Any, oldItineraryList: Collection<Any>)
    fun createInlineBannerAdView(context: Context, adSource: Any?): CytadexBannerAdView
    /**
     * Its flow may emit null, so collectors must handle a missing gate.
     */
    fun observeCompareOnMapFeatureGate(): Flow<Any?>
    fun openWebUrl(context: Context, actionUrl: String, title: String?)
    fun launchOriginSearch(context: Context, launcher: ActivityResultLauncher<Intent>, isExpanded: Boolean)
    /**
     * serviceId may be null, but taxiProviderId is always required.
     */
    fun openTaxiOrder(
        context: Context,
        tripPlanTime: TripPlanTime,
        origin: TripPlanLocation,
        destination: TripPlanLocation,
        serviceId: String?,
        taxiProviderId: String,
    )
    /**
     * Returns a fragment class together with the Bundle to build it with, or null when there is no
     * promotion to show.
     */
    fun getSubscriptionPromoFragment(): Pair<Class<out Fragment>, Bundle>?
    fun launchIntermediateStopSearch(context: Context, launcher: ActivityResultLauncher<Intent>, isExpanded: Boolean)
    fun openTripPlanInWeb(context: Context, uiEvent: TripPlanUiEvent.OpenTripPlanInWeb)
    /**
     * This pairs with isPayButtonAnimationValid, which reports back on the state that this call
     * records.
     */
    fun markPayButtonAnimation()
    fun isPayButtonAnimationValid(): Boolean
    fun openNoGroupItineraries(context: Context, noGroupingOldItineraryList: ImmutableList<*>)
    fun openWallet(context: Context)
    fun openStepByStep(context: Context, oldItinerary: Any, title: String)
    /**
     * Either banner source may be null, so callers must be ready to show no ad.
     */
    fun getSuggestedRoutesBannerSource(): AdSource?
    fun getSuggestedRoutesInlineBannerSource(): AdSource?
    fun onViewAllRoutes()
}
