/*
 * Application-wide context that owns the app's shared objects. The constructor builds the launch
 * info, the analytics objects, a module registry with five core modules and the nearby-map
 * location source. The class also keeps two caches that fill on demand, each keyed by a server or
 * metro id paired with a long. One holds ServerComponent registries assembled by
 * createServerComponent; the other holds MetroDal objects. Each cache locks its own map, so
 * callers on different threads get one object per key.
 */
package com.cytadex.app;

import dal.MapItemsDal;
import com.cytadex.location.LocationPermissionHelper;
import location.LocationSource;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.cytadex.CytadexApplication;
import com.cytadex.env.EnvironmentProvider;
import com.cytadex.network.model.ServerId;

import analytics.AnalyticsRecorder;
import appmodules.CoreAppModule;
import appmodules.CoreServicesModule;
import app.base.AppLaunchInfo;
import app.analytics.sender.AnalyticsSender;
import dispatch.AnalyticsDispatcher;
import features.FeatureModule;
import app.history.HistoryCache;
import app.history.ItineraryHistoryCache;
import dal.MetroDal;
import metro.MetroInfo;
import modules.ModuleRegistry;
import modules.ServerModuleRegistry;
import server.ServerComponent;
import servermodules.ServerCacheModule;
import servermodules.ServerConfigModule;
import servermodules.ServerDataModule;
import dordenex.model.AlertsHolder;
import util.LocationPair;

import java.util.HashMap;

public final class CytadexAppContext extends ContextWrapper {

    /**
     * Keyed by server id and fetch time, and guarded by synchronizing on this map in
     * getOrCreateComponent.
     */
    @NonNull
    public final HashMap<LocationPair, ServerComponent> componentCache;

    @NonNull
    public final AnalyticsSender appConfig;

    @NonNull
    public final AlertsHolder locationServices;

    @NonNull
    public final AnalyticsRecorder jobScheduler;

    @NonNull
    public final ModuleRegistry moduleRegistry;

    @NonNull
    public final AppLaunchInfo appProperties;

    /** The app's location source for the nearby map: network fixes, once a location permission is granted. */
    @NonNull
    public final LocationSource locationSource;

    /**
     * Builds a new registry with three server modules, each with its delegate cleared before it is
     * added, followed by a MapItemsDal; every module receives the same registry. Results are not
     * cached here; getOrCreateComponent is the path that reuses them.
     */
    @NonNull
    public static ServerModuleRegistry createServerComponent(@NonNull ServerId serverId, long fetchTime) {
        ServerModuleRegistry component = new ServerModuleRegistry(serverId, fetchTime);
        ServerDataModule dataModule = new ServerDataModule(component);
        dataModule.delegate = null;
        component.addModule(dataModule);
        ServerConfigModule configModule = new ServerConfigModule(component);
        configModule.delegate = null;
        component.addModule(configModule);
        ServerCacheModule cacheModule = new ServerCacheModule(component);
        cacheModule.delegate = null;
        component.addModule(cacheModule);
        component.addModule(new MapItemsDal(component));
        return component;
    }

    @NonNull
    public static CytadexAppContext fromContext(@NonNull Context context, @NonNull Class applicationClass) {
        // Class.cast throws ClassCastException when the application context is not an instance of
        // applicationClass.
        return ((CytadexApplication) applicationClass.cast(context.getApplicationContext())).getAppContext();
    }

    @NonNull
    public final ServerComponent getComponentFor(@NonNull final MetroInfo metroInfo) {
        // Uses the metro revision as the fetch-time half of the key, so two revisions of one metro
        // get separate components.
        return getOrCreateComponent(metroInfo.metroId, metroInfo.metroRevision);
    }

    /** The learned metro entities of one metro revision, one DAL per revision for the app's life. */
    @NonNull
    private final HashMap<LocationPair, MetroDal> metroDals = new HashMap<>();

    @NonNull
    public final MetroDal getMetroDal(@NonNull MetroInfo metroInfo) {
        return getMetroDal(metroInfo.metroId, metroInfo.metroRevision);
    }

    @NonNull
    public final MetroDal getMetroDal(@NonNull ServerId metroId, long metroRevision) {
        // Lookup and insert run under one lock, so two threads asking for the same id and revision
        // get the same MetroDal. This cache is separate from componentCache, even for identical
        // keys.
        synchronized (metroDals) {
            LocationPair key = new LocationPair(metroId, Long.valueOf(metroRevision));
            MetroDal dal = metroDals.get(key);
            if (dal == null) {
                dal = new MetroDal(metroId, metroRevision);
                metroDals.put(key, dal);
            }
            return dal;
        }
    }

    @NonNull
    public final ServerComponent getOrCreateComponent(@NonNull final ServerId serverId, final long fetchTime) {
        ServerComponent serverComponent;
        synchronized (this.componentCache) {
            LocationPair key = new LocationPair(serverId, Long.valueOf(fetchTime));
            serverComponent = this.componentCache.get(key);
            if (serverComponent == null) {
                serverComponent = createServerComponent(serverId, fetchTime);
                // Registered only when first created; a cached component is not registered again.
                registerComponentCallbacks(serverComponent);
                this.componentCache.put(key, serverComponent);
            }
        }
        return serverComponent;
    }

    /**
     * appProperties receives this before the remaining fields are assigned. The environment type
     * is 5 when the isDeveloper preference is true and 1 otherwise, including when the preference
     * was never written.
     */
    public CytadexAppContext(@NonNull CytadexAppApplication application) {
        super(application);
        // Reads EnvironmentProvider's static table; the value itself is not used.
        SparseArray<String> environmentNames = EnvironmentProvider.environments;
        int environmentType = application.getSharedPreferences("environment_provider", Context.MODE_PRIVATE).getBoolean("isDeveloper", false) ? 5 : 1;
        this.appProperties = new AppLaunchInfo(this, environmentType);
        this.appConfig = new AnalyticsSender(application);
        this.jobScheduler = new AnalyticsRecorder(new AnalyticsDispatcher());
        // Modules are added in this fixed order, and each receives the registry it joins.
        ModuleRegistry moduleRegistry = new ModuleRegistry();
        moduleRegistry.addModule(new CoreAppModule(moduleRegistry));
        moduleRegistry.addModule(new CoreServicesModule(moduleRegistry));
        moduleRegistry.addModule(new HistoryCache(moduleRegistry));
        moduleRegistry.addModule(new FeatureModule(moduleRegistry));
        moduleRegistry.addModule(new ItineraryHistoryCache(moduleRegistry));
        this.moduleRegistry = moduleRegistry;
        this.componentCache = new HashMap<>(2);
        this.locationServices = new AlertsHolder(application);
        this.locationSource = LocationPermissionHelper.get(application).getPermissionAwareLowAccuracyRareUpdates();
    }
}
