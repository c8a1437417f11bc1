/*
 * Draws PolylineItems as plain Google Maps polylines. createLayer supplies a PolylineItemLayer per
 * z-index, and createOverlay builds a polyline from the item's points and the LineStyle it is
 * given. setOverlayItem tags that polyline with its item, and removeOverlay takes it off the map.
 */
package app.map.overlay2;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.cytadex.map.LineStyle;
import com.google.android.gms.maps.model.JointType;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.map.MapElementZoomStyle;

import collections.ListUtils;
import app.map.overlay.PolylineItem;

public final class PolylineLayer extends MapLayerHost {
    @NonNull
    @Override
    public final MapItemLayer createLayer(int zIndex) {
        return new PolylineItemLayer(this, PolylineItemLayer.PolylineLayerItem.class, zIndex);
    }

    @Override
    public final Object createOverlay(
            @NonNull GoogleMap map, @NonNull MapItem2 barItem, MapElementZoomStyle settings, int zIndex) {
        PolylineOptions options = new PolylineOptions();
        // Points are converted to LatLng in order; clicks are off and segments are drawn straight
        // rather than geodesic.
        options.addAll(ListUtils.transform(((PolylineItem) barItem.source).data, null, LatLonE6::toLatLng));
        options.clickable(false);
        options.zIndex(zIndex);
        LineStyle lineStyle = (LineStyle) settings;
        options.width(lineStyle.width);
        options.color(lineStyle.color.argb);
        // Only ROUND gives a round joint; every other LineJoin uses the default.
        options.jointType(lineStyle.lineJoin == LineStyle.LineJoin.ROUND ? JointType.ROUND : JointType.DEFAULT);
        options.geodesic(false);
        return map.addPolyline(options);
    }

    @Override
    public final void setOverlayItem(@NonNull Object overlay, MapItem2 item) {
        Polyline polyline = (Polyline) overlay;
        PolylineItemLayer.PolylineLayerItem polylineItem = (PolylineItemLayer.PolylineLayerItem) item;
        // A null item stores EMPTY_TAG rather than a null tag.
        polyline.setTag(polylineItem != null ? polylineItem : MapLayerHost.EMPTY_TAG);
    }

    @Override
    public final void removeOverlay(@NonNull Object overlay) {
        ((Polyline) overlay).remove();
    }
}
