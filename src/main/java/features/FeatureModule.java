package features;

import androidx.annotation.NonNull;

import cache.ServerCacheBase;
import host.CacheHost;

/**
 * The app's feature module, added to the registry it is constructed with.
 */
public final class FeatureModule extends ServerCacheBase {
    public FeatureModule(@NonNull CacheHost host) {
        super(host);
    }
}
