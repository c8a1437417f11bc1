/*
 * Serves as the app's Application. createAppContext builds the app context and registers each app
 * data part with appDataManager under a string key. Each part's loader is built from the DI
 * component's repositories and providers. It then starts the app-wide managers, hooks the consent
 * check into activity lifecycle callbacks and touches WorkManager last.
 */
package com.cytadex.app;

import android.app.Activity;
import android.content.Intent;

import androidx.work.WorkManager;

import com.cytadex.app.taxi.providers.TaxiProvidersManagerLoader;
import com.cytadex.app.useraccount.manager.UserAccountManagerLoader;
import com.cytadex.data.taxiconfig.remote.TaxiConfigurationRemoteDataSource;
import com.cytadex.braze.BrazeManager;
import com.cytadex.app.cmp.CmpConsentLauncher;
import com.cytadex.app.cmp.CmpManager;
import com.cytadex.image.ImageCoders;

import app.base.UserContextLoader;
import app.data.LatestItineraryLoader;
import app.history.ItineraryHistoryCache;
import app.twitter.feeds.TwitterFeedsLoader;
import app.ui.TripPlannerConfigLoader;
import app.user.registration.ExtraUserInfoFetcher;
import config.AccessibilityConfigurationLoader;
import config.ConfigurationLoader;
import config.TripPlannerConfigurationLoader;
import historydata.HistoryDataPart;
import latest.LatestItineraryControllerPart;
import metro.MetroContextLoader;
import micromobility.MicroMobilityManager;

import modules.ModuleRegistry;
import server.ServerComponent;

/**
 * The manifest's Application. BaseCytadexAppApplication injects it through the DI component
 * (which sets the worker factory) before CytadexApplication.onCreate builds the app context here;
 * WorkManager then starts with that factory.
 */
public class CytadexAppApplication extends BaseCytadexAppApplication<ModuleRegistry, ServerComponent, CytadexAppContext> {

    /**
     * Casts the inherited instance field and throws ClassCastException if it holds an application
     * of another type.
     */
    public static CytadexAppApplication getInstance() {
        return (CytadexAppApplication) instance;
    }

    /** Starts the app anew at the intent, in a new task in place of the activity's. */
    public void restart(Intent intent, Activity activity) {
        // The copy leaves the caller's intent unchanged. NEW_TASK together with CLEAR_TASK clears
        // the task the target starts in before it opens, and finishing the activity ends the
        // calling screen.
        activity.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    @Override
    protected CytadexAppContext createAppContext() {
        CytadexAppContext appContext = new CytadexAppContext(this);
        // The image coders that stored images and protocol image ids are read through.
        ImageCoders.instance.set(new ImageCoders(this) { });
        // generatedComponent returns the application's Hilt component, cast to AppComponentImpl so
        // that its repository and provider getters can be reached.
        AppComponentImpl component = (AppComponentImpl) generatedComponent();
        // Each addPart registers a loader under a string key, and parts are later looked up by
        // those exact keys, for instance through a fragment's required data keys.
        appDataManager.addPart("USER_CONTEXT", new UserContextLoader(component.getUserRepository()));
        appDataManager.addPart("CONFIGURATION", new ConfigurationLoader(component.getConfigurationDataSourceProvider().get()));
        appDataManager.addPart("METRO_CONTEXT", new MetroContextLoader(component.getMetroRevisionRepository(), component.getUserPreferencesRepository(),
                component.getMetroDataRepositoryProvider().get(), component.getMetroInfoRepositoryProvider().get()));
        // This part takes the itinerary history cache from the module registry of the app context
        // created above, so that context must exist before this point.
        appDataManager.addPart("LATEST_ITINERARY_CONTROLLER",
                new LatestItineraryControllerPart(appContext.moduleRegistry.get(ItineraryHistoryCache.class)));
        appDataManager.addPart("LATEST_ITINERARY", new LatestItineraryLoader());
        appDataManager.addPart("HISTORY", new HistoryDataPart(component.getTripPlanHistoryRepositoryProvider().get()));
        appDataManager.addPart("USER_ACCOUNT", new UserAccountManagerLoader());
        // The taxi providers loader reads its remote configuration using the build's app
        // configuration and the component's HTTP client.
        appDataManager.addPart("TAXI_PROVIDERS_MANAGER", new TaxiProvidersManagerLoader(
                new TaxiConfigurationRemoteDataSource(this, AppBuildInfoModule.provideAppBuildInfo(), component.getClient())));
        appDataManager.addPart("ACCESSIBILITY_CONFIGURATION", new AccessibilityConfigurationLoader(component.getAccessibilityConfigRepositoryProvider().get()));
        appDataManager.addPart("TRIP_PLANNER_CONFIGURATION", new TripPlannerConfigurationLoader(component.getTripPlanConfigRepositoryProvider().get()));
        appDataManager.addPart("ONBOARDING_CONFIGURATION", new TripPlannerConfigLoader());
        appDataManager.addPart("EXTRA_USER_INFO_AVAILABILITY", new ExtraUserInfoFetcher());
        appDataManager.addPart("TWITTER_SERVICE_ALERTS_FEEDS", new TwitterFeedsLoader());
        MicroMobilityManager.create(this);
        BrazeManager.instance = new BrazeManager(this);
        // Called for its effect only; the returned instance is not kept.
        CmpManager.Companion.getInstance(this);
        // Each started activity checks consent until a check finds it not required.
        if (CmpConsentLauncher.INSTANCE.getLauncherStarted().compareAndSet(false, true)) registerActivityLifecycleCallbacks(CmpConsentLauncher.INSTANCE);
        // Initialised on demand from getWorkManagerConfiguration, so the injected factory is used.
        WorkManager.getInstance(this);
        return appContext;
    }
}
