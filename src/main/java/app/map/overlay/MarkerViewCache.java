package app.map.overlay;

import android.view.View;

import androidx.annotation.NonNull;

import caching.LimitedCache;

public abstract class MarkerViewCache {
    /**
     * Built views keyed by item, in a cache created with 20.
     */
    public final LimitedCache<Object, View> cache = new LimitedCache<>(20);

    public abstract View getView(@NonNull Object item);
}
