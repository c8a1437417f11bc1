package com.cytadex;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.app.CytadexAppContext;
import com.cytadex.commons.appdata.AppDataListener;
import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.commons.appdata.AppDataPartLoadFailedException;
import com.cytadex.core.components.CytadexComponentApplication;
import com.cytadex.extension.ActivityExtensions;
import com.cytadex.network.model.ServerId;
import com.cytadex.request.RequestContext;

import app.base.CurrentActivityTracker;
import app.mot.MotAvailabilityPart;
import com.cytadex.upgrade.UpgradeManager;
import config.AppConfiguration;
import logging.Logger;
import modules.ModuleRegistry;
import server.ServerComponent;

/**
 * The app's Application base. onCreate records the running instance, creates the app data manager
 * that holds the data parts, and builds the app context once; getAppContext hands it to
 * CytadexAppContext.fromContext and the other callers. The loaded configuration and metro context
 * parts are served as the "user_configuration" and "metro_context" system services.
 */
public abstract class CytadexApplication<G extends ModuleRegistry, M extends ServerComponent, C extends CytadexAppContext> extends CytadexComponentApplication {

    /** The running application, set at the start of onCreate. */
    public static CytadexApplication<?, ?, ?> instance;

    /** The app's data parts, each loaded on first use. */
    public AppDataManager appDataManager;

    private C appContext;

    /** The activity in the foreground, for the forced upgrade. */
    public final CurrentActivityTracker activityTracker = new CurrentActivityTracker();

    /** Makes request contexts for the app, with the user context if that part is loaded. */
    public final RequestContextFactory requestContextFactory = () -> ActivityExtensions.getRequestContext(this);

    public interface RequestContextFactory {
        RequestContext create();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appDataManager = new AppDataManager(this);
        appDataManager.addPart("MOT_SUPPORT_VALIDATOR", new MotAvailabilityPart());
        registerActivityLifecycleCallbacks(activityTracker);
        // Each loaded configuration gives the minimal supported version to the upgrade manager.
        appDataManager.addListener(new AppDataListener() {
            @Override
            public void onPartLoaded(Object part, String partId) {
                if ("CONFIGURATION".equals(partId)) {
                    UpgradeManager.INSTANCE.onConfigurationLoaded(CytadexApplication.this, (AppConfiguration) part);
                }
            }

            @Override
            public void onPartLoadFailed(Object reason, String partId) {
            }
        });
        appContext = createAppContext();
    }

    /** Builds the application-scoped context; called once from onCreate. */
    protected abstract C createAppContext();

    /** Adds the listener, a screen of context, to those that hear of the app data parts that load. */
    public void registerListener(@NonNull Context context, @NonNull AppDataListener listener) {
        appDataManager.addListener(listener);
    }

    public C getAppContext() {
        return appContext;
    }

    /**
     * Loads the metro anew after its stored revision changed: the metro context part is dropped,
     * and its listeners get it loaded again. A given activity is recreated over the refreshed
     * metro, and onRefreshed runs once the part is dropped; the GTFS bridge, which meets the
     * mismatch off screen, gives neither.
     */
    public void refreshMetro(@Nullable Activity activity, @Nullable ServerId metroId, @Nullable Runnable onRefreshed) {
        Logger.info("CytadexApplication", "refreshMetro: metroId=%s", metroId);
        appDataManager.invalidate("METRO_CONTEXT");
        if (activity != null) {
            activity.recreate();
        }
        if (onRefreshed != null) {
            onRefreshed.run();
        }
    }

    @Override
    public Object getSystemService(String name) {
        if ("user_configuration".equals(name)) {
            return loadedPart("CONFIGURATION");
        }
        if ("metro_context".equals(name)) {
            return loadedPart("METRO_CONTEXT");
        }
        if ("taxi_providers_manager".equals(name)) {
            return loadedPart("TAXI_PROVIDERS_MANAGER");
        }
        return super.getSystemService(name);
    }

    /** The part if it is loaded, else null; nothing is loaded here. */
    private Object loadedPart(String partId) {
        try {
            return appDataManager != null ? appDataManager.findPart(partId, false) : null;
        } catch (AppDataPartLoadFailedException e) {
            return null;
        }
    }
}
