package com.cytadex.app;

import com.cytadex.CytadexApplication;

import dagger.hilt.internal.GeneratedComponentManager;
import app.hilt.components.ViewComponentManager;
import modules.ModuleRegistry;
import server.ServerComponent;

/**
 * Application base that injects itself through the generated component once, before the
 * superclass's onCreate runs.
 */
public abstract class BaseCytadexAppApplication<G extends ModuleRegistry, M extends ServerComponent, C extends CytadexAppContext> extends CytadexApplication<G, M, C> implements GeneratedComponentManager<Object> {
    public final ViewComponentManager componentHolder = new ViewComponentManager(new ApplicationBase.ViewComponentBuilder(this));
    public boolean initialized = false;

    @Override // GeneratedComponentManager
    public final Object generatedComponent() {
        return this.componentHolder.generatedComponent();
    }

    @Override // com.cytadex.CytadexApplication, android.app.Application
    public final void onCreate() {
        // The flag stops a repeated onCreate from injecting twice. Injection precedes
        // super.onCreate() so injected fields are set by then. The cast requires the runtime class
        // to be a CytadexAppApplication.
        if (!this.initialized) {
            this.initialized = true;
            ((CytadexAppInjector) this.componentHolder.generatedComponent()).inject((CytadexAppApplication) this);
        }
        super.onCreate();
    }
}
