package com.cytadex.feature.tripplan

import actions.TripPlanActions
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
import compose.ComposeContent
import kotlinx.coroutines.flow.Flow

/**
 * Operations the trip plan feature asks of its host: navigation, ads, pickers, sign-in, messages,
 * tracking and search.
 */
interface TripPlanDelegate {
    val fragmentAndArgs: Pair<Class<out Fragment>, Bundle>?
    fun initialize(context: Context)
    /**
     * autoRun and keepUiHidden are passed through as given, so each implementation decides what
     * they mean.
     */
    fun navigateToTripPlan(context: Context, params: Any, keepUiHidden: Boolean, autoRun: Boolean)
    fun getBottomAdSource(): AdSource?
    fun getTopAdSource(): AdSource?
    fun createBannerAd(context: Context, source: Any): CytadexBannerAdView
    fun createSecondBannerAd(context: Context, source: Any): CytadexBannerAdView
    fun observeEvents(): Flow<Any>
    fun trackEvent(context: Context, event: Any, itemType: String)
    fun showContent(context: Context, content: ComposeContent)
    fun onTripPlanReset()
    fun dispatchAction(context: Context, action: TripPlanActions.Action)
    fun launchSignIn(context: Context, signInLauncher: ActivityResultLauncher<Intent>, ignoreRecentSignIn: Boolean)
    fun launchOriginPicker(context: Context, resultLauncher: ActivityResultLauncher<Intent>, includeCurrentLocation: Boolean)
    fun launchDestinationPicker(context: Context, resultLauncher: ActivityResultLauncher<Intent>, includeCurrentLocation: Boolean)
    fun showMessage(context: Context, text: String, subtitle: String?)
    /**
     * IntermediateLocationResultCallback applies the result only when it is non-null, so returning
     * null leaves the plan unchanged.
     */
    fun parseIntermediateLocation(activityResult: ActivityResult): TripPlanParamLocation?
    fun startTripPlanSearch(
        context: Context,
        outputTime: TripPlanTime,
        outputOrigin: TripPlanLocation,
        outputDest: TripPlanLocation,
        intermediatePoint: String?,
        srcType: String,
    )
    fun showTripPlanAlerts(activity: FragmentActivity, anchorView: Any, alerts: Collection<Any>)
    fun showItinerary(itineraryId: ItineraryId)
}
