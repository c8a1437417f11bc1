/*
 * Owns the item layers of one overlay kind and the map they draw on, and defers map work until
 * that map exists. Callbacks passed to whenMapReady run at once when the map is set; otherwise
 * they wait until setMap runs them in order and empties the queue. Subclasses supply how to build
 * a layer, create an overlay from an entry and style, remove it, and tag it with its entry.
 */
package app.map.overlay2;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.cytadex.map.MapElementZoomStyle;

import app.map.overlay.MapItem;
import util.Preconditions2;

import java.util.ArrayList;

public abstract class MapLayerHost<
        GO extends MapLayerHost<GO, O, MEZS, T, ?, GT>,
        O,
        MEZS extends MapElementZoomStyle,
        T extends MapItem<?, MEZS>,
        GIL extends MapItemLayer<GO, O, MEZS, T, GT>,
        GT extends MapItem2<T, O, MEZS>
        > {
    /**
     * Tag given to overlays whose entry has been detached, so a tag lookup never returns a stale
     * entry.
     */
    @NonNull
    public static final Object EMPTY_TAG = new Object();

    public final @NonNull ArrayList<OnMapReadyCallback> callbacks = new ArrayList<>();
    public final @NonNull ArrayList<MapItemLayer<GO, O, MEZS, T, GT>> layers = new ArrayList<>();
    /**
     * Null until setMap; while it is null, whenMapReady queues callbacks instead of running them.
     */
    public GoogleMap map = null;

    public abstract O createOverlay(@NonNull GoogleMap map, @NonNull GT item, MEZS style, int zIndex);

    @NonNull
    public abstract GIL createLayer(int index);

    public abstract void removeOverlay(@NonNull O overlay);

    public abstract void setOverlayItem(@NonNull O overlay, GT item);

    /**
     * Each layer's refresh is routed through whenMapReady, so before setMap it waits in the queue.
     */
    public final void refreshLayers() {
        for (int index = 0; index < this.layers.size(); index++) {
            MapItemLayer layer2 = layers.get(index);
            OnMapReadyCallback listener = new LayerRefreshCallback(layer2);
            layer2.owner.whenMapReady(listener);
        }
    }

    @NonNull
    public final GIL addLayer(int layerIndex) {
        GIL layer = createLayer(layerIndex);
        // Registering the layer lets refreshLayers reach it; its index becomes the z-index of its
        // overlays.
        this.layers.add(layer);
        return layer;
    }

    public final void whenMapReady(@NonNull OnMapReadyCallback listener) {
        Preconditions2.assertThread(1);
        GoogleMap map2 = this.map;
        if (map2 != null) {
            listener.onMapReady(map2);
        } else {
            this.callbacks.add(listener);
        }
    }

    public final void setMap(@NonNull GoogleMap map) {
        Preconditions2.assertThread(1);
        // The map is stored before draining, so callbacks that call whenMapReady again run
        // immediately instead of appending to the list being iterated.
        this.map = map;
        final ArrayList<OnMapReadyCallback> callbacks = this.callbacks;
        for (final OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
        callbacks.clear();
        // No callback is queued once the map is set, so the emptied list's storage is released.
        callbacks.trimToSize();
    }
}
