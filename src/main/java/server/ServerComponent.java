package server;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import cache.ServerCacheBase;
import modules.ModuleRegistry;

/**
 * The modules of one server's data. The app context registers it for the application's callbacks,
 * and it hands them on to each module that takes them.
 */
public abstract class ServerComponent extends ModuleRegistry implements ComponentCallbacks {

    /** The line rows of this server's metro, which alert and feed answers name their lines by. */
    @NonNull
    public abstract LineSearchProvider getLineSearchProvider();

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        for (ServerCacheBase module : modules.values()) {
            if (module instanceof ComponentCallbacks) {
                ((ComponentCallbacks) module).onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onLowMemory() {
        for (ServerCacheBase module : modules.values()) {
            if (module instanceof ComponentCallbacks) {
                ((ComponentCallbacks) module).onLowMemory();
            }
        }
    }
}
