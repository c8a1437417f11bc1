package appmodules;

import androidx.annotation.NonNull;

import cache.ServerCacheBase;
import host.CacheHost;

/**
 * The app's core services module, added to the registry it is constructed with.
 */
public final class CoreServicesModule extends ServerCacheBase {
    public CoreServicesModule(@NonNull CacheHost host) {
        super(host);
    }
}
