/*
 * Adapts a MarkerLayer to android.util.Property, so property-based animation such as
 * ObjectAnimator can read and write a marker's LatLonE6 position. The animated object is the
 * marker id, which get and set pass straight to the layer.
 */
package app.map.overlay;

import android.util.Property;

import androidx.annotation.NonNull;

import com.cytadex.commons.geo.LatLonE6;

import util.Preconditions2;

public final class MarkerLocationProperty extends Property<Object, LatLonE6> {

    @NonNull
    public final MarkerLayer layer;

    public MarkerLocationProperty(@NonNull MarkerLayer layer) {
        super(LatLonE6.class, "markerLocation");
        Preconditions2.requireNonNull(layer, "layer");
        this.layer = layer;
    }

    @Override // android.util.Property
    public final LatLonE6 get(Object marker) {
        return this.layer.getLocation(marker);
    }

    @Override // android.util.Property
    public final void set(Object marker, LatLonE6 location) {
        this.layer.setLocation(marker, location);
    }
}
