package servermodules;

import androidx.annotation.NonNull;

import cache.ServerCacheBase;
import host.CacheHost;

/**
 * A server component's data module, added to the registry it is constructed with.
 */
public final class ServerDataModule extends ServerCacheBase {
    public ServerDataModule(@NonNull CacheHost host) {
        super(host);
    }
}
