package dordenex.model;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

/**
 * Clears the owner's cached value on configuration changes and when memory runs low.
 */
public final class MemoryTrimCallbacks implements ComponentCallbacks {
    public final AlertsHolder owner;

    public MemoryTrimCallbacks(AlertsHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Every configuration change clears the cached value, whatever changed.
        owner.cache.set(null);
    }

    @Override
    public final void onLowMemory() {
        owner.cache.set(null);
    }
}
