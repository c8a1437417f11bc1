/*
 * Routes ad events, keyed by placement id, to the mediation callbacks stored when a banner or
 * interstitial finishes loading. getInstance hands out one shared tracker, which holds the
 * application context and a map from placement id to callback. As a lifecycle observer, it
 * registers itself as a listener on create and unregisters through BroadcastHelper on destroy.
 * Events for an unknown placement id, or for a callback of the wrong kind, are ignored.
 */
package com.cytadex.mediation

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import broadcast.BroadcastHelper
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.cytadex.ads.AdListener
import logging.Logger
import java.util.HashMap

internal class CytadexAdTracker(context: Context) : AdListener(), DefaultLifecycleObserver {

    private val appContext: android.content.Context = context.applicationContext
    /**
     * Holds one entry per placement id; registering the same id again replaces the earlier
     * callback.
     */
    private val adCallbacks: HashMap<String, MediationAdCallback> = hashMapOf()

    fun registerAdCallback(placementId: String, adCallback: MediationAdCallback): Unit {
        Logger.log("CytadexAdTracker", "addAdTracker: placementId=" + placementId)

        adCallbacks.put(placementId, adCallback)
    }

    override fun onAdImpression(placementId: String): Unit {
        Logger.log("CytadexAdTracker", "onAdImpression: placementId=" + placementId)

        val adCallback = adCallbacks[placementId]
        adCallback?.reportAdImpression()
    }

    override fun onAdClicked(placementId: String): Unit {
        Logger.log("CytadexAdTracker", "onAdClicked: placementId=" + placementId)

        var adCallback = adCallbacks[placementId]
        // A banner click reports clicked, opened and left-application, in that order. An
        // interstitial click reports only clicked and left-application, leaving the open event to
        // onAdOpen.
        if (adCallback is MediationBannerAdCallback) {
            (adCallback as MediationBannerAdCallback).reportAdClicked()
            (adCallback as MediationBannerAdCallback).onAdOpened()
            (adCallback as MediationBannerAdCallback).onAdLeftApplication()
            return
        }

        if (adCallback !is MediationInterstitialAdCallback) {
            return
        }

        (adCallback as MediationInterstitialAdCallback).reportAdClicked()
        (adCallback as MediationInterstitialAdCallback).onAdLeftApplication()
    }

    override fun onAdOpen(placementId: String): Unit {
        Logger.log("CytadexAdTracker", "onAdOpen: placementId=" + placementId)

        var adCallback = adCallbacks[placementId]
        // Only interstitial callbacks receive open and close events; a banner callback or a
        // missing entry is ignored.
        if (adCallback !is MediationInterstitialAdCallback) {
            return
        }

        (adCallback as MediationInterstitialAdCallback).onAdOpened()
    }

    override fun onAdClose(placementId: String): Unit {
        Logger.log("CytadexAdTracker", "onAdClose: placementId=" + placementId)

        var adCallback = adCallbacks[placementId]
        if (adCallback !is MediationInterstitialAdCallback) {
            return
        }

        (adCallback as MediationInterstitialAdCallback).onAdClosed()
    }

    override fun onCreate(owner: LifecycleOwner): Unit {
        Logger.log("CytadexAdTracker", "onCreate")

        // Registers this tracker as the ad library's listener, using the application context.
        AdListener.register(this, appContext, null, 6)
    }

    override fun onStart(owner: LifecycleOwner): Unit {
    }

    override fun onResume(owner: LifecycleOwner): Unit {
    }

    override fun onPause(owner: LifecycleOwner): Unit {
    }

    override fun onStop(owner: LifecycleOwner): Unit {
    }

    override fun onDestroy(owner: LifecycleOwner): Unit {
        Logger.log("CytadexAdTracker", "onDestroy")

        BroadcastHelper.getInstance(appContext).unregister(this)
    }

    companion object Companion {

        @Volatile
        private var instance: CytadexAdTracker? = null

        fun getInstance(context: Context): CytadexAdTracker {
            // The volatile read skips the lock once the instance is set, and the second check
            // inside the lock stops two threads from each creating an instance. Context arguments
            // passed after the first call are ignored.
            return instance ?: synchronized(this) {
                instance ?: CytadexAdTracker(context).also { instance = it }
            }
        }
    }
}
