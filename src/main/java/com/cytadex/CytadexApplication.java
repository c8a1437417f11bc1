package com.cytadex;

import com.cytadex.app.CytadexAppContext;
import com.cytadex.core.components.CytadexComponentApplication;

import modules.ModuleRegistry;
import server.ServerComponent;

/**
 * The app's Application base. onCreate records the running instance and builds the app context
 * once; getAppContext hands it to CytadexAppContext.fromContext and the other callers.
 */
public abstract class CytadexApplication<G extends ModuleRegistry, M extends ServerComponent, C extends CytadexAppContext> extends CytadexComponentApplication {

    /** The running application, set at the start of onCreate. */
    public static CytadexApplication<?, ?, ?> instance;

    private C appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = createAppContext();
    }

    /** Builds the application-scoped context; called once from onCreate. */
    protected abstract C createAppContext();

    public C getAppContext() {
        return appContext;
    }
}
