package servermodules;

import androidx.annotation.NonNull;

import cache.ServerCacheBase;
import host.CacheHost;

/**
 * A server component's configuration module, added to the registry it is constructed with.
 */
public final class ServerConfigModule extends ServerCacheBase {
    public ServerConfigModule(@NonNull CacheHost host) {
        super(host);
    }
}
