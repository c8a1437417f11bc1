package com.cytadex.app;

import androidx.work.WorkManager;

import app.history.ItineraryHistoryCache;
import latest.LatestItineraryControllerPart;

import modules.ModuleRegistry;
import server.ServerComponent;

/**
 * The manifest's Application. BaseCytadexAppApplication injects it through the DI component
 * (which sets the worker factory) before CytadexApplication.onCreate builds the app context here;
 * WorkManager then starts with that factory.
 */
public class CytadexAppApplication extends BaseCytadexAppApplication<ModuleRegistry, ServerComponent, CytadexAppContext> {

    public static CytadexAppApplication getInstance() {
        return (CytadexAppApplication) instance;
    }

    @Override
    protected CytadexAppContext createAppContext() {
        CytadexAppContext appContext = new CytadexAppContext(this);
        appDataManager.addPart("LATEST_ITINERARY_CONTROLLER",
                new LatestItineraryControllerPart(appContext.moduleRegistry.get(ItineraryHistoryCache.class)));
        // Initialised on demand from getWorkManagerConfiguration, so the injected factory is used.
        WorkManager.getInstance(this);
        return appContext;
    }
}
