package com.cytadex;

import com.cytadex.app.CytadexAppContext;
import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.core.components.CytadexComponentApplication;

import modules.ModuleRegistry;
import server.ServerComponent;

/**
 * The app's Application base. onCreate records the running instance, creates the app data manager
 * that holds the data parts, and builds the app context once; getAppContext hands it to
 * CytadexAppContext.fromContext and the other callers.
 */
public abstract class CytadexApplication<G extends ModuleRegistry, M extends ServerComponent, C extends CytadexAppContext> extends CytadexComponentApplication {

    /** The running application, set at the start of onCreate. */
    public static CytadexApplication<?, ?, ?> instance;

    /** The app's data parts, each loaded on first use. */
    public AppDataManager appDataManager;

    private C appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appDataManager = new AppDataManager(this);
        appContext = createAppContext();
    }

    /** Builds the application-scoped context; called once from onCreate. */
    protected abstract C createAppContext();

    public C getAppContext() {
        return appContext;
    }
}
