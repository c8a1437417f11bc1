/*
 * Follows the same steps as the banner loader, but for interstitials. It builds an
 * InterstitialAdRequest from the placement id in the server parameters and the location and
 * consent extras, loads the ad, wraps it in an InterstitialAdIntent and reports it to the
 * mediation load callback. Unlike the banner path, it carries no ad size and logs both locations
 * before loading. The callback returned by onSuccess is stored in the tracker under the placement
 * id, so later open, close, click and impression events can reach it.
 */
package com.cytadex.mediation

import android.location.Location
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.cytadex.ads.AdTargeting
import com.cytadex.ads.interstitial.InterstitialAdLoader
import com.cytadex.ads.interstitial.InterstitialAdRequest
import com.cytadex.commons.extension.BundleExtensions
import com.cytadex.commons.geo.LatLonE6
import interstitial.InterstitialAdIntent
import logging.Logger

internal suspend fun loadInterstitialAd(
    mediationInterstitialAdConfiguration: MediationInterstitialAdConfiguration,
    mediationLoadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>,
    cytadexAdTracker: CytadexAdTracker,
) {
    val conf = mediationInterstitialAdConfiguration

    // Lets the extras bundle unparcel LatLonE6 values.
    conf.mediationExtras.classLoader = LatLonE6::class.java.getClassLoader()

    val isTestRequest = conf.isTestRequest
    val serverParameters = conf.serverParameters

    // Without a "parameter" server parameter, the load stops with MISSING_PLACEMENT_ID before any
    // extras are read.
    val placementId: String = serverParameters.getString("parameter")
        ?: throw AdMediationException(AdMediationError.MISSING_PLACEMENT_ID, null)

    Logger.log("AdProtocol", "Interstitial encode with placement id=" + placementId)

    var userLocation: Location? = null
    val userLocationData: Location? = BundleExtensions.getParcelableCompat(conf.mediationExtras, "com.cytadex.mediation.user_location", Location::class.java)
    if (userLocationData != null) {
        userLocation = userLocationData
    }

    var targetLocation: LatLonE6? = null
    val targetLocationData: LatLonE6? = BundleExtensions.getParcelableCompat(conf.mediationExtras, "com.cytadex.mediation.target_location", LatLonE6::class.java)
    if (targetLocationData != null) {
        targetLocation = targetLocationData
    }

    val consentPayloadValue = conf.mediationExtras.getString("com.cytadex.mediation.consent_payload")

    // Both locations may be null here; the user location is logged through LatLonE6.format, while
    // the target location is logged through its string form.
    Logger.log("AdProtocol", "Interstitial userLocation=" + LatLonE6.format(userLocation) + ", targetLocation=" + targetLocation)

    val adRequest = InterstitialAdRequest(
        placementId,
        consentPayloadValue,
        AdTargeting(
            userLocation,
            targetLocation
        )
    )

    Logger.log("AdRepository", "loadInterstitialAd: placementId=" + placementId)

    val interstitialAdModel = InterstitialAdLoader.load(conf.context, adRequest)
    val interstitialAdIntent = InterstitialAdIntent(interstitialAdModel)

    // Success is reported only after loading returns without throwing, and the callback it returns
    // is the one the tracker later drives.
    val interstitialAdCallback = mediationLoadCallback.onSuccess(interstitialAdIntent)

    cytadexAdTracker.registerAdCallback(adRequest.placementId, interstitialAdCallback)
}
