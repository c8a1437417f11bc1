/*
 * Holds process-wide map settings: it keeps one map view factory per implementation type, loaded
 * by reflection and falling back to NUTITEQ, and it reacts to data parts from the app data
 * manager. The constructor registers with that manager and listens for the data-parts-loaded
 * broadcast, which registers it again. CONFIGURATION updates the stored implementation type
 * preference, and METRO_CONTEXT sets the bounds and default location. acquireMapViewFactory looks
 * in actualTypes, then in factories, then uses reflection, and counts each acquisition in
 * referencesCounts.
 */
package com.cytadex.map

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import config.ConfigKeys
import at.Configuration
import app.base.MetroContext
import com.cytadex.CytadexApplication
import com.cytadex.commons.appdata.AppDataListener
import com.cytadex.commons.geo.BoxE6
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.extension.getAppDataManager
import com.cytadex.extension.getNamedPreferences
import app.map.overlay.MapViewImplFactory
import logging.Logger
import `is`.Preconditions2
import `is`.SingletonFactory
import os.BooleanPreferenceKey
import java.util.EnumMap

class MapConfig(val context: Context) : AppDataListener {

    /**
     * Maps each requested type to the type actually served, so a type that once fell back resolves
     * straight to NUTITEQ.
     */
    val actualTypes = EnumMap<MapImplType, MapImplType>(MapImplType::class.java)
    val referencesCounts = EnumMap<MapImplType, Int>(MapImplType::class.java)
    val factories = EnumMap<MapImplType, MapViewImplFactory>(MapImplType::class.java)

    /**
     * Stored under the name map_impl_type with NUTITEQ as the default, and written when the
     * CONFIGURATION data part arrives.
     */
    val implTypePreference = BooleanPreferenceKey.CoderKey("map_impl_type", MapImplType.CODER, MapImplType.NUTITEQ)
    var bounds: BoxE6? = null
    var defaultLocation: LatLonE6? = null

    init {
        val metroBoundsUpdateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Logger.debug(TAG, "new data parts loaded")
                context.getAppDataManager().apply {
                    // On each broadcast this config is removed from the listener set while the
                    // manager's lock is held, and then it is registered again.
                    synchronized(this) { registeredListeners.remove(this@MapConfig) }
                    register(this@MapConfig)
                }
            }
        }
        context.getAppDataManager().register(this)
        CytadexApplication.registerDataPartsLoadedReceiver(context, metroBoundsUpdateReceiver)
    }

    fun acquireMapViewFactory(mapImplType: MapImplType): MapViewImplFactory {
        // The EnumMaps here have no locking, so callers are held to the thread this check
        // requires.
        Preconditions2.checkThread(1)

        var factory: MapViewImplFactory?
        val actualMapImplType: MapImplType = actualTypes.get(mapImplType) ?: mapImplType
        val existing = factories.get(actualMapImplType)
        Logger.debug(TAG, "acquireMapViewFactory mapImplType: $mapImplType actualMapImplType:$actualMapImplType existing:${existing?.implType?.factoryClassName}")
        if (existing != null) {
            // A missing count becomes 1; otherwise it goes up by one, so 2 becomes 3.
            referencesCounts.compute(actualMapImplType) { implType: MapImplType?, count: Int? -> count?.plus(1) ?: 1 }
            Logger.debug(TAG, "acquireMapViewFactory - return ${existing.implType.factoryClassName} and updated referencesCountMap[$actualMapImplType] to: ${referencesCounts[actualMapImplType]}")
            return existing
        }

        factory = null
        val factoryClassName = actualMapImplType.factoryClassName
        try {
            // This needs a public no-argument constructor. The three caught exceptions are logged
            // and leave factory null, while a failed cast to MapViewImplFactory is not caught.
            val instance = Class.forName(factoryClassName).newInstance()
            val layerProvider = instance as MapViewImplFactory
            if (layerProvider.isAvailable(context)) {
                factory = layerProvider
            } else {
                // A factory that reports itself unavailable is released and treated like one that
                // failed to load.
                layerProvider.release(context)
            }
        } catch (e: ClassNotFoundException) {
            Logger.error(TAG, e, "Unable to find class %s", factoryClassName)
        } catch (e: IllegalAccessException) {
            Logger.error(TAG, e, "Unable to access class %s", factoryClassName)
        } catch (e: InstantiationException) {
            Logger.error(TAG, e, "Unable to instantiate class %s", factoryClassName)
        }

        // Unsupported implementations fall back to NUTITEQ
        if (factory == null && actualMapImplType != MapImplType.NUTITEQ) {
            Logger.debug(TAG, "acquireMapViewFactory - $actualMapImplType not supported - using NUTITEQ")
            actualTypes[mapImplType] = MapImplType.NUTITEQ
            // The recursion ends here, because a NUTITEQ failure skips this branch and reaches the
            // throw below.
            return acquireMapViewFactory(MapImplType.NUTITEQ)
        }

        // On success the type mapping and the cache entry are recorded and the count goes up; if
        // even NUTITEQ yields nothing, ApplicationBugException is thrown.
        return factory?.also {
            actualTypes[mapImplType] = actualMapImplType
            factories[actualMapImplType] = it
            referencesCounts.compute(actualMapImplType) { implType: MapImplType?, count: Int? -> count?.plus(1) ?: 1 }
            Logger.debug(TAG, "acquireMapViewFactory - return ${it.implType.factoryClassName} and updated referencesCountMap[$actualMapImplType] to: ${referencesCounts[actualMapImplType]}")
        } ?: throw ApplicationBugException("Unable to create map view implementation factory")
    }

    override fun onDataPartLoaded(data: Any?, plid: String?) {
        // Other part ids are ignored. data is cast without a check, so a payload of the wrong type
        // throws ClassCastException.
        when (plid) {
            "CONFIGURATION" -> {
                val configuration = data as Configuration
                val preferences = context.getNamedPreferences("map_impl_type")
                implTypePreference.save(preferences, configuration.get(ConfigKeys.MAP_IMPL_TYPE))

                Logger.debug(TAG, "onConfiguration loaded - type: $implTypePreference")
            }
            "METRO_CONTEXT" -> {
                val metroContext = data as MetroContext
                bounds = metroContext.metroInfo.area.bounds
                defaultLocation = metroContext.metroInfo.defaultLocation

                Logger.debug(TAG, "onMetroContextLoaded loaded - metroBounds: $bounds defaultLocation: $defaultLocation")
            }
        }
    }

    override fun onDataPartFailed(error: Any?, plid: String?) {
        Logger.warn(TAG, "Failed to load partId: $plid, reason: $error")
    }

    class MapConfigFactory : SingletonFactory<MapConfig, Context>() {
        override fun create(context: Context) = MapConfig(context)
    }

    companion object {

        private const val TAG = "MapConfig"

        val FACTORY = MapConfigFactory()

        @JvmStatic
        fun getInstance(): MapConfig = FACTORY.getInstance()
    }
}
