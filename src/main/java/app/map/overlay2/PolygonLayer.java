/*
 * Builds map polygons for polygon entries. The outer ring and any holes are converted vertex by
 * vertex to map coordinates, the style supplies fill and stroke, and the layer index becomes the
 * z-index. Removal and tagging work as in the other layer hosts, with the shared empty tag marking
 * detached overlays.
 */
package app.map.overlay2;

import androidx.annotation.NonNull;

import collections.ListUtils;
import app.map.overlay.PolygonItem;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PolygonOptions;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.geo.Polygon;
import com.cytadex.map.LineStyle;
import com.cytadex.map.PolygonStyle;

import java.util.List;

public final class PolygonLayer extends MapLayerHost<PolygonLayer, com.google.android.gms.maps.model.Polygon, PolygonStyle, PolygonItem,
        PolygonItemLayer, PolygonItemLayer.PolygonEntry> {
    @Override
    @NonNull
    public final PolygonItemLayer createLayer(int index) {
        return new PolygonItemLayer(this, PolygonItemLayer.PolygonEntry.class, index);
    }

    @Override
    public final void removeOverlay(@NonNull com.google.android.gms.maps.model.Polygon overlay) {
        overlay.remove();
    }

    @Override
    public final void setOverlayItem(@NonNull com.google.android.gms.maps.model.Polygon overlay, PolygonItemLayer.PolygonEntry item) {
        overlay.setTag(item == null ? EMPTY_TAG : item);
    }

    @Override
    public final com.google.android.gms.maps.model.Polygon createOverlay(@NonNull GoogleMap map, @NonNull PolygonItemLayer.PolygonEntry item, PolygonStyle style, int zIndex) {
        PolygonOptions options = new PolygonOptions();
        Polygon data = item.source.data;
        // Outer ring vertices are converted to LatLng one by one.
        options.addAll(ListUtils.transform(data, null, LatLonE6::toLatLng));
        // Fill and stroke colors are passed as packed ARGB ints taken from the style.
        options.fillColor(style.fillColor.argb);
        LineStyle strokeStyle = style.strokeStyle;
        options.strokeWidth(strokeStyle.width);
        options.strokeColor(strokeStyle.color.argb);
        // Polygons raise no click events and use straight, non-geodesic edges between vertices.
        options.clickable(false);
        options.zIndex(zIndex);
        options.geodesic(false);

        List<Polygon> holes = item.source.holes;
        // A null hole list and an empty one both give a solid polygon.
        if (holes != null) {
            for (Polygon holeData : holes) {
                options.addHole(ListUtils.transform(holeData, null, LatLonE6::toLatLng));
            }
        }

        return map.addPolygon(options);
    }
}
