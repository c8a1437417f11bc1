package appmodules;

import androidx.annotation.NonNull;

import cache.ServerCacheBase;
import host.CacheHost;

/**
 * The app's core module, added to the registry it is constructed with.
 */
public final class CoreAppModule extends ServerCacheBase {
    public CoreAppModule(@NonNull CacheHost host) {
        super(host);
    }
}
