package servermodules;

import androidx.annotation.NonNull;

import cache.ServerCacheBase;
import host.CacheHost;

/**
 * A server component's cache module, added to the registry it is constructed with.
 */
public final class ServerCacheModule extends ServerCacheBase {
    public ServerCacheModule(@NonNull CacheHost host) {
        super(host);
    }
}
