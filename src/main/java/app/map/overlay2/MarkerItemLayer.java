/*
 * Item layer for marker items that tracks each marker's position apart from its source, so a
 * marker can be moved after creation. The entry's position is copied from the source on creation
 * and is used for the region test and for placing the marker. setLocation updates it in place and
 * also moves a drawn marker.
 */
package app.map.overlay2;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.map.MarkerZoomStyle;

import app.geo.LatLngUtils;
import app.map.overlay.MarkerItem;

public final class MarkerItemLayer extends MapItemLayer<MarkerLayer, Marker,
        MarkerZoomStyle, MarkerItem, MarkerItemLayer.MarkerEntry> implements app.map.overlay.MarkerLayer {
    public static final class MarkerEntry extends MapItem2<MarkerItem, Marker, MarkerZoomStyle> {

        /**
         * Starts as the source's data and changes only through setLocation; MarkerLayer places the
         * marker from this field.
         */
        @NonNull
        public LatLonE6 position;

        public MarkerEntry(MarkerItem source) {
            super(source);
        }
    }

    public MarkerItemLayer(@NonNull MarkerLayer owner, @NonNull Class<MarkerItemLayer.MarkerEntry> itemClass,
                           int layerIndex) {
        super(owner, itemClass, layerIndex);
    }

    @NonNull
    @Override
    public final MarkerEntry createItem(@NonNull MarkerItem item) {
        MarkerEntry item2 = new MarkerEntry(item);
        item2.position = item.data;
        return item2;
    }

    @Override
    public final boolean isInRegion(@NonNull VisibleRegion region, @NonNull MarkerEntry item) {
        // Tests the current position, so a marker moved out of view is undrawn at the next
        // refresh.
        return LatLngUtils.contains(region, item.position);
    }

    @Override
    @NonNull
    public final LatLonE6 getLocation(@NonNull Object token) {
        MarkerItemLayer.MarkerEntry item = tokenToItem(token);
        return item.position;
    }

    @Override
    public final void setLocation(@NonNull Object token, @NonNull LatLonE6 location) {
        MarkerEntry item = tokenToItem(token);
        item.position = location;
        Marker marker = item.overlay;
        // An undrawn entry just keeps the new position and uses it when next drawn; a drawn marker
        // is moved at once.
        if (marker != null) {
            marker.setPosition(location == null ? null : new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }
}
