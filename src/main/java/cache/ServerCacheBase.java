package cache;

import androidx.annotation.NonNull;

import host.CacheHost;

/**
 * Base of the modules a registry holds: each is constructed with the registry it is added to.
 */
public abstract class ServerCacheBase {
    @NonNull
    public final CacheHost host;

    /** Set by the module's owner; the server registries clear it before adding the module. */
    public Object delegate;

    protected ServerCacheBase(@NonNull CacheHost host) {
        this.host = host;
    }
}
