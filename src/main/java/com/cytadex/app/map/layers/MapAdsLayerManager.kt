/*
 * Shows or hides the ads layer on a map fragment by adding or tearing down its single ads item
 * collection when the wanted state changes. While the owning lifecycle is started, a map-ready
 * listener and a local broadcast receiver both call updateAdsLayer, so the layer is rechecked when
 * the map becomes ready and when the ads-updated action is broadcast. updateAdsLayer does nothing
 * when the wanted state already matches adsLayerVisible. onStop undoes exactly what onStart
 * registered, so the two calls must stay paired.
 */
package com.cytadex.app.map.layers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ads.AdLoader
import config.AppConfiguration
import config.ConfigKeys
import com.cytadex.app.ads.mapitem.AdsMapItemCollection
import com.cytadex.map.MapFragment
import logging.Logger
import remoteconfig.RemoteConfig

/**
 * This class will be responsible for controlling the ads layer on the map fragment.
 */
class MapAdsLayerManager(context: Context, conf: AppConfiguration, mapFragment: MapFragment) : DefaultLifecycleObserver {

    val context: Context = context

    val mapFragment: MapFragment = mapFragment

    /**
     * This is the single collection that is added and removed on every toggle; its key is used to
     * find its loader when it is removed.
     */
    val adsMapItem: AdsMapItemCollection = AdsMapItemCollection()

    /**
     * Whether ads are enabled.
     */
    val adsEnabled: Boolean = conf.get<Boolean>(ConfigKeys.MAP_ADS_ENABLED)

    /**
     * Holds the state last applied to the map. It starts false, so the first update on a ready map
     * that allows ads adds the layer.
     */
    var adsLayerVisible: Boolean = false

    val refreshCallback = MapFragment.OnMapReadyListener {
        updateAdsLayer()
    }

    val mapAdsBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateAdsLayer()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        mapFragment.addOnMapReadyListener(refreshCallback)
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(mapAdsBroadcastReceiver, IntentFilter("com.cytadex.ads.action.updated"))
    }

    override fun onStop(owner: LifecycleOwner) {
        mapFragment.onMapReadyListeners.remove(refreshCallback)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mapAdsBroadcastReceiver)
    }

    /**
     * Will enable/disable the ads layer on the map fragment
     * based on adsEnabled value.
     */
    fun updateAdsLayer() {
        // Until the map is ready nothing changes and adsLayerVisible keeps its value, so the
        // map-ready callback can apply the state later.
        if (!mapFragment.isMapReady()) {
            return
        }

        val ads: AdLoader = AdLoader.getInstance()
        // Ads show when config enables them, unless the user is ads-free and the remote
        // is_ads_free_version flag is true. For example, enabled config, an ads-free user and a
        // false flag give true.
        val showAds: Boolean = adsEnabled && (!ads.isAdsFreeUser || !RemoteConfig.getInstance().getBoolean("is_ads_free_version"))
        if (adsLayerVisible == showAds) {
            return
        }
        val mapItemCollection: AdsMapItemCollection = adsMapItem
        if (showAds) {
            mapFragment.addMapItemCollection(mapItemCollection)
        } else {
            // Removing the loader by the collection's key detaches it from the fragment. A null
            // result means it was never added, and in that case only a warning is logged.
            val loader = mapFragment.mapItemCollectionLoaders.remove(mapItemCollection.getKey())
            if (loader == null) {
                Logger.warning("MapFragment", "Attempted to remove a MapItemCollectionLoader that hasn't been added")
            } else {
                // Scheduled refreshes are removed from the handler, and any refresh task is
                // cancelled, only while the fragment is started.
                if (mapFragment.started) {
                    mapFragment.handler.removeCallbacks(loader)
                    val task = loader.refreshTask
                    if (task != null) {
                        task.cancel(true)
                    }
                }
                // Displayed items are cleared and the load and update tasks are cancelled only
                // when the map is ready. The update time is also reset to now.
                if (mapFragment.isMapReady()) {
                    mapFragment.mapView.removeItems(loader.displayedItems)
                    loader.loadTask.cancel(true)
                    loader.updateTask.cancel(true)
                    loader.lastUpdateTime = SystemClock.elapsedRealtime()
                    loader.displayedItems = null
                }
            }
        }
        // This is recorded even when no loader was found, so a later call that wants the same
        // state returns early.
        adsLayerVisible = showAds
    }
}
