/*
 * Turns a mediation banner request into a BannerAdRequest, loads the ad, wraps it in a
 * BannerAdView and hands it to the mediation load callback. The placement id comes from the server
 * parameters, while user location, target location and consent payload come from the mediation
 * extras, and any of those extras that is missing is passed on as null. The callback returned by
 * onSuccess is stored in the tracker under the placement id, so later impression and click events
 * can reach it.
 */
package com.cytadex.mediation

import android.location.Location
import banner.BannerAdView
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.cytadex.ads.AdTargeting
import com.cytadex.ads.banner.BannerAdLoader
import com.cytadex.ads.banner.BannerAdRequest
import com.cytadex.commons.extension.BundleExtensions
import com.cytadex.commons.geo.LatLonE6
import logging.Logger

internal suspend fun loadBannerAd(
    mediationBannerAdConfiguration: MediationBannerAdConfiguration,
    mediationLoadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
    cytadexAdTracker: CytadexAdTracker,
) {
    val conf = mediationBannerAdConfiguration

    // Lets the extras bundle unparcel LatLonE6 values.
    conf.mediationExtras.classLoader = LatLonE6::class.java.getClassLoader()

    val isTestRequest = conf.isTestRequest
    val serverParameters = conf.serverParameters

    // A missing "parameter" key throws before anything is loaded, and no load callback is invoked
    // here.
    val placementId: String = serverParameters.getString("parameter")
        ?: throw AdMediationException(AdMediationError.MISSING_PLACEMENT_ID, null)

    Logger.log("AdProtocol", "Banner encode with placement id=" + placementId)

    val adSize = conf.adSize
    // Copies width and height into the ad library's own size type, so a 320x50 slot becomes
    // AdSize(320, 50).
    val size = com.cytadex.ads.AdSize(adSize.getWidth(), adSize.getHeight())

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

    val adRequest = BannerAdRequest(
        placementId,
        consentPayloadValue,
        AdTargeting(
            userLocation,
            targetLocation
        ),
        size
    )

    Logger.log("AdRepository", "loadBannerAd: placementId=" + placementId)

    val bannerAdModel = BannerAdLoader.load(conf.context, adRequest)
    val bannerAdView = BannerAdView(bannerAdModel)

    // Success is reported only after loading returns; if loading throws, the load callback is not
    // told of success and nothing is registered.
    val bannerAdCallback = mediationLoadCallback.onSuccess(bannerAdView)

    // A later load for the same placement id replaces this callback in the tracker.
    cytadexAdTracker.registerAdCallback(adRequest.placementId, bannerAdCallback)
}
