/*
 * Renders PolylineItems on a Google map either as ordinary polylines or, when the style has a
 * bitmap and no pattern, as a row of bitmap stamps added as CircleItems to a separate item layer.
 * createOverlay picks the form and returns it behind PolylineHandle, through which setOverlayItem
 * and removeOverlay work without knowing which form they hold. The bitmap form computes every zoom
 * band's stamps once, in its constructor, and gives each stamp its band's zoom bounds.
 */
package app.map.overlay2;

import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.map.GroundOverlayZoomStyle;
import com.cytadex.map.LineStyle;
import com.cytadex.map.MapElementZoomStyle;

import collections.CollectionUtils;
import collections.ListUtils;
import app.image.decoder.AnchoredBitmap;
import app.map.overlay.CircleItem;
import app.map.overlay.ItemLayer;
import app.map.overlay.ItemStyle;
import app.map.overlay.PolylineItem;
import util.Preconditions2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A layer hosting {@link Polyline} items on a {@link GoogleMap}.
 */
public final class StyledPolylineRenderer extends MapLayerHost {
    @NonNull
    public final ItemLayer<CircleItem> itemLayer;

    public StyledPolylineRenderer(@NonNull MapItemLayer groundOverlayItemLayer) {
        Preconditions2.checkNotNull(groundOverlayItemLayer, "groundOverlayItemLayer");
        itemLayer = groundOverlayItemLayer;
    }

    @NonNull
    @Override
    public final MapItemLayer createLayer(int zIndex) {
        return new StyledPolylineItemLayer(this, StyledPolylineItemLayer.StyledPolylineItem.class, zIndex);
    }

    @Override
    public final Object createOverlay(
            @NonNull GoogleMap map, @NonNull MapItem2 item, MapElementZoomStyle settings, int zIndex) {
        StyledPolylineItemLayer.StyledPolylineItem typedItem = (StyledPolylineItemLayer.StyledPolylineItem) item;
        LineStyle lineStyle = (LineStyle) settings;
        // A bitmap is used only when the pattern is empty. A style with a pattern, or without a
        // bitmap, gets a SimplePolyline that ignores any bitmap. The bitmap form uses neither map
        // nor zIndex.
        if (CollectionUtils.isEmpty(lineStyle.pattern) && lineStyle.bitmap != null) {
            return new BitmapPatternPolyline(itemLayer, typedItem.source, lineStyle);
        } else {
            return new SimplePolyline(map, typedItem.source, lineStyle, zIndex);
        }
    }

    @Override
    public final void setOverlayItem(@NonNull Object overlay, MapItem2 item) {
        PolylineHandle handle = (PolylineHandle) overlay;
        StyledPolylineItemLayer.StyledPolylineItem polylineItem = (StyledPolylineItemLayer.StyledPolylineItem) item;
        handle.setTag(polylineItem != null ? polylineItem : MapLayerHost.EMPTY_TAG);
    }

    @Override
    public final void removeOverlay(@NonNull Object overlay) {
        ((PolylineHandle) overlay).remove();
    }

    /**
     * A simple polyline drawn using the regular {@link GoogleMap#addPolyline(PolylineOptions)} API.
     */
    public static final class SimplePolyline implements PolylineHandle {

        public final Polyline polyline;

        public SimplePolyline(
                @NonNull GoogleMap map, @NonNull PolylineItem item, LineStyle style, int zIndex) {
            PolylineOptions polylineOptions = new PolylineOptions();

            polylineOptions.addAll(ListUtils.transform(item.data, null, LatLonE6::toLatLng));

            polylineOptions.color(style.color.argb);
            polylineOptions.width(style.width);
            polylineOptions.zIndex(zIndex);
            polylineOptions.geodesic(false);

            // A non-empty pattern is converted item by item with PatternItemConverter; an empty
            // one leaves a solid line.
            List linePattern = style.pattern;
            if (!CollectionUtils.isEmpty(linePattern)) {
                List<PatternItem> pattern = ListUtils.transform(
                        linePattern, null, new PatternItemConverter());
                polylineOptions.pattern(pattern);
            }

            polyline = map.addPolyline(polylineOptions);
        }

        @Override
        public void setTag(Object tag) {
            polyline.setTag(tag);
        }

        @Override
        public void remove() {
            polyline.remove();
        }
    }

    /**
     * Draws a polyline with a bitmap as its pattern elements.
     */
    public static final class BitmapPatternPolyline implements PolylineHandle {
        public static final PointF CENTER_ANCHOR = new PointF(0.5f, 0.5f);

        /**
         * Holds every handle returned by layer.addItem, so remove can take all stamps out in one
         * call; it is empty when the style has no bitmap.
         */
        public final List<Object> items;

        public final ItemLayer<CircleItem> layer;

        public Object tag;

        public BitmapPatternPolyline(
                ItemLayer<CircleItem> layer, PolylineItem item, LineStyle style) {
            this.layer = layer;
            Bitmap image = style.bitmap;
            if (image != null) {
                final GroundOverlayZoomStyle bitmapDescriptor = new GroundOverlayZoomStyle(new AnchoredBitmap(image, CENTER_ANCHOR));
                final List<Object> circles = new ArrayList<>();

                com.cytadex.commons.geo.Polyline sourcePolyline = item.data;
                int pointsNum = sourcePolyline.getPointCount();
                // Bands of 50 run from max(100, minZoom) up to but not including min(2200,
                // maxZoom), and none runs if the clamped minimum is not lower. E.g. minZoom 1210
                // and maxZoom 1400 give bands starting at 1210, 1260, 1310 and 1360, with the last
                // ending at 1410.
                int minZoom = Math.max(100, item.style.minZoom);
                int maxZoom = Math.min(2200, item.style.maxZoom);

                for (int zoom = minZoom; zoom < maxZoom; zoom += 50) {
                    int imageMinZoom = zoom;
                    int imageMaxZoom = zoom + 50;
                    // A band ending exactly at 2200 is widened by one, e.g. 2150 to 2201.
                    if (imageMaxZoom == 2200) {
                        imageMaxZoom++;
                    }

                    double earthCircumference = 4.0075017E7;

                    // Ground distance for this zoom: the circumference at point 0's latitude,
                    // halved once per 100 zoom units. E.g. at the equator and zoom 1500,
                    // 4.0075017e7 / 2^15 ≈ 1223 m. Point 0's latitude sizes the whole line.
                    double zoomMetersPerPx = (Math.cos(sourcePolyline.getPoint(0).getLatitudeRadians()) * earthCircumference) / Math.pow(2d, zoom / 100f);

                    // Bitmap pixels are divided by 256 before scaling, so a 64-pixel-wide bitmap
                    // at that zoom spans 64 / 256 × 1223 ≈ 306 m; height is derived the same way.
                    float circleWidth = (float) (image.getWidth() / 256f * zoomMetersPerPx);
                    float circleHeight = (float) (image.getHeight() / 256f * ((Math.cos(sourcePolyline.getPoint(0).getLatitudeRadians()) * earthCircumference) / Math.pow(2d, zoom / 100f)));
                    // Spacing is measured in stamp widths: bitmapSpacing 0.5 puts stamp centres
                    // 1.5 widths apart.
                    float distanceBetweenCircles = (1 + style.bitmapSpacing) * circleWidth;
                    LatLonE6 lastCirclePos = null;
                    // i advances once per pass, so each pass handles the segment from point i to i
                    // + 1; fewer than two points give no stamps.
                    for (int i = 0; i < pointsNum - 1; ) {
                        LatLonE6 pos1 = sourcePolyline.getPoint(i++);
                        LatLonE6 pos2 = sourcePolyline.getPoint(i);
                        // Places stamps along the current segment. The band's first stamp goes at
                        // pos1, and each later one goes where the segment crosses an ellipse of
                        // radius segDist around the last stamp. When no crossing is found, the
                        // loop breaks to the next segment and keeps the last stamp as anchor, so
                        // spacing carries across vertices.
                        while (true) {
                            if (lastCirclePos == null) {
                                lastCirclePos = pos1;
                            } else {
                                LatLonE6 previousCirclePos = lastCirclePos;
                                double segDist = distanceBetweenCircles * 8.983204953368922;
                                double x0 = pos1.longitudeE6 - lastCirclePos.longitudeE6;
                                double y0 = pos1.latitudeE6 - lastCirclePos.latitudeE6;
                                double x1 = pos2.longitudeE6 - lastCirclePos.longitudeE6;
                                double y1 = pos2.latitudeE6 - lastCirclePos.latitudeE6;
                                double a;
                                double b;
                                double c;
                                double d;
                                // If pos2 lies within segDist of the last stamp, measured as a
                                // circle in raw E6 units, the segment cannot hold another stamp.
                                if ((x1 * x1 + y1 * y1) < segDist * segDist) {
                                    lastCirclePos = null;
                                } else if (x1 - x0 != 0.0 || y1 - y0 != 0.0) {
                                    // Intersect the segment with an ellipse around the last circle; longitude spans widen with latitude.
                                    double segDistX = segDist / Math.cos(lastCirclePos.getLatitudeRadians());
                                    // a, b and c are the quadratic coefficients in t for pos1 + t
                                    // × (pos2 − pos1) lying on the ellipse, and d is its
                                    // discriminant.
                                    a = (y1 - y0) * (y1 - y0) / (segDist * segDist) + (x1 - x0) * (x1 - x0) / (segDistX * segDistX);
                                    b = 2.0 * y0 * (y1 - y0) / (segDist * segDist) + 2.0 * x0 * (x1 - x0) / (segDistX * segDistX);
                                    c = y0 * y0 / (segDist * segDist) + x0 * x0 / (segDistX * segDistX) - 1.0;
                                    d = b * b - a * 4.0 * c;

                                    // A negative discriminant means the segment's line misses the
                                    // ellipse.
                                    if (d < 0.0) {
                                        lastCirclePos = null;
                                    } else {
                                        double sqrtD = Math.sqrt(d);
                                        double t0 = (-b + sqrtD) / (2.0 * a);
                                        double t1 = (-b - sqrtD) / (2.0 * a);

                                        LatLonE6 t0Pos = new LatLonE6((int) (pos1.latitudeE6 + (pos2.latitudeE6 - pos1.latitudeE6) * t0),
                                                (int) (pos1.longitudeE6 + (pos2.longitudeE6 - pos1.longitudeE6) * t0));
                                        LatLonE6 t1Pos = new LatLonE6((int) (pos1.latitudeE6 + (pos2.latitudeE6 - pos1.latitudeE6) * t1),
                                                (int) (pos1.longitudeE6 + (pos2.longitudeE6 - pos1.longitudeE6) * t1));
                                        // Of the two roots, the crossing nearer pos2 is chosen. It
                                        // counts only if its t lies within 0 to 1; otherwise no
                                        // stamp is placed, even if the other root lies in range.
                                        LatLonE6 bestHit = LatLonE6.distance(pos2, t0Pos) < LatLonE6.distance(pos2, t1Pos)
                                                ? (t0 < 0.0 || t0 > 1.0) ? null : t0Pos
                                                : (t1 < 0.0 || t1 > 1.0) ? null : t1Pos;

                                        lastCirclePos = bestHit;
                                    }
                                } else {
                                    // pos1 equal to pos2 gives the segment no direction, so no
                                    // stamp is placed on it.
                                    lastCirclePos = null;
                                }
                                // Any miss restores the last placed stamp, so the next segment
                                // measures its spacing from it.
                                if (lastCirclePos == null) {
                                    lastCirclePos = previousCirclePos;
                                    break;
                                }
                            }
                            // Each stamp gets this band's bounds in its ItemStyle, its size in
                            // metres and the item's extra value.
                            CircleItem.CircleParams circleParams = new CircleItem.CircleParams(lastCirclePos, circleWidth, circleHeight);
                            circles.add(this.layer.addItem(new CircleItem(
                                    item.extra,
                                    circleParams,
                                    new ItemStyle(
                                            bitmapDescriptor,
                                            imageMinZoom,
                                            imageMaxZoom,
                                            null))));
                        }
                    }
                }
                this.items = circles;
            } else {
                this.items = Collections.emptyList();
            }
        }

        @Override
        public void setTag(Object tag) {
            this.tag = tag;
        }

        @Override
        public void remove() {
            this.layer.removeAll(items);
        }
    }

    /**
     * Lets the renderer tag and remove either form without knowing which one it holds.
     */
    public interface PolylineHandle {
        void setTag(Object tag);

        void remove();
    }
}
