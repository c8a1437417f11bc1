/*
 * Base for building marker views, giving each instance its own BoundedCache, created with a bound
 * of 20, for subclasses.
 */
package app.map.overlay;

import android.view.View;

import androidx.annotation.NonNull;

import collections.BoundedCache;

public abstract class MarkerViewCache {
    public final BoundedCache<Object, View> cache = new BoundedCache<>(20);

    public abstract View getView(@NonNull Object item);
}
