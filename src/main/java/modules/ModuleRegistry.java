package modules;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import cache.ServerCacheBase;
import host.CacheHost;

/**
 * Holds one module per class; callers look a module up by its class.
 */
public class ModuleRegistry implements CacheHost {
    public final Map<Class<?>, ServerCacheBase> modules = new HashMap<>();

    public void addModule(@NonNull ServerCacheBase module) {
        modules.put(module.getClass(), module);
    }

    public <T> T get(@NonNull Class<T> moduleClass) {
        return moduleClass.cast(modules.get(moduleClass));
    }
}
