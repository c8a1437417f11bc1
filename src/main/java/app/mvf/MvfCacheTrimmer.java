package app.mvf;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

/**
 * Empties the parsed MVF documents cache when the system asks to trim memory (no class in the first
 * commit; written from its caller, the MVF decoder, which registers it with the application).
 */
public final class MvfCacheTrimmer implements ComponentCallbacks2 {

    @NonNull
    public final LruCache<?, ?> cache;

    public MvfCacheTrimmer(@NonNull LruCache<?, ?> cache) {
        this.cache = cache;
    }

    @Override
    public void onTrimMemory(int level) {
        cache.evictAll();
    }

    @Override
    public void onLowMemory() {
        cache.evictAll();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
    }
}
