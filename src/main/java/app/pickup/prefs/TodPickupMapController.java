/*
 * Draws a booking's pickup-location state on a MapFragment. The constructor builds line and
 * polygon styles from theme colours and creates its own marker layer. updatePickupState clears the
 * fragment's marker and polyline layers. It then either places pickup and origin markers joined by
 * a ringed straight line and zooms to fit both, or places an origin marker (none when a failure is
 * set) and centres on the origin. Map-dependent work goes through runWhenMapReady, which runs it
 * at once if the map is ready and otherwise registers it as a map-ready listener. showLocations
 * fills the separate marker layer.
 */
package app.pickup.prefs;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import app.map.overlay.ItemLayer;
import app.map.overlay.ItemStyle;
import app.map.overlay.MarkerItem;
import app.map.overlay.MarkerLayer;
import app.map.overlay.PolylineItem;
import graphics.DrawableLoader;

import com.sanjuan.redtulum.R;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexExecutors;
import com.cytadex.app.tod.bookingflow.model.FailureReason;
import com.cytadex.app.tod.bookingflow.model.TodBookingPickupLocationState;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.geo.Polyline;
import com.cytadex.commons.utils.Color;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.core.model.image.Image;
import com.cytadex.core.model.image.ResourceImage;
import com.cytadex.map.LineStyle;
import com.cytadex.map.MapFragment;
import com.cytadex.map.PolygonStyle;
import com.cytadex.map.MapStyleUtils;
import com.cytadex.map.MarkerZoomStyle;
import com.cytadex.transit.LocationDescriptor;

import util.Preconditions2;

import java.util.Arrays;
import java.util.List;

public final class TodPickupMapController {

    /** The zoom at which the map centres on an origin shown alone. */
    public static final float ORIGIN_ZOOM = 16.0f;

    @NonNull
    public final MapFragment mapFragment;

    @NonNull
    public final Context context;

    @NonNull
    public final PolygonStyle routeStyle;

    /**
     * A 10-width line with no join that draws the ring bitmap, used by updatePickupState for the
     * pickup-to-origin line.
     */
    @NonNull
    public final LineStyle ringLineStyle;

    @NonNull
    public final LineStyle accentLineStyle;

    /**
     * Kept apart from the fragment's default marker layer: only showLocations writes to it, and
     * updatePickupState never clears it.
     */
    @NonNull
    public final MarkerLayer routeLayer;

    public TodPickupMapController(@NonNull MapFragment mapFragment) {
        Preconditions2.checkNotNull(mapFragment, "mapFragment");
        this.mapFragment = mapFragment;
        Context requireContext = mapFragment.requireContext();
        this.context = requireContext;
        this.accentLineStyle = MapStyleUtils.createLineStyle(requireContext, Color.fromAttr(requireContext, R.attr.colorSurfaceInverse));
        LineStyle.LineJoin lineJoin = LineStyle.LineJoin.NONE;
        Color ringColor = Color.fromAttr(requireContext, com.sanjuan.redtulum.R.attr.colorSurfaceInverseEmphasisMedium);
        Preconditions2.checkNotNull(ringColor, "color");
        Bitmap ringBitmap = DrawableLoader.loadBitmap(requireContext, com.sanjuan.redtulum.R.drawable.map_ring_inner_small);
        // The trailing null and 0 arguments leave the remaining LineStyle options unset.
        this.ringLineStyle = new LineStyle(ringColor, 10.0f, lineJoin, ringBitmap, null, 0.0f, null);
        Color polygonColor = Color.fromRes(requireContext, com.sanjuan.redtulum.R.color.tod_flow_map_polygon_color);
        // The fill is derived from the outline colour with alpha 18, while the outline keeps the
        // unmodified colour.
        Color fillColor = Color.withAlpha(polygonColor, 18);
        LineStyle.LineJoin roundJoin = LineStyle.LineJoin.ROUND;
        Preconditions2.checkNotNull(roundJoin, "lineJoin");
        // 2 dp in pixels, for example 4 px at density 2.
        float strokeWidth = UiUtils.dpToPixelsFloat(requireContext.getResources(), 2.0f);
        Preconditions2.checkFloat(strokeWidth, "strokeWidth");
        this.routeStyle = new PolygonStyle(fillColor, new LineStyle(polygonColor, strokeWidth, roundJoin, null, null, 0.0f, null));
        // The layer is created once with level 1100 and reused for the controller's lifetime.
        this.routeLayer = mapFragment.layers.createMarkerLayer(1100);
    }

    public final void runWhenMapReady(@NonNull Runnable runnable) {
        MapFragment mapFragment = this.mapFragment;
        if (!mapFragment.isMapReady()) {
            // Only adapts the Runnable to the listener type. The work runs later, when the
            // fragment reports the map ready.
            mapFragment.addMapReadyListener(runnable::run);
        } else {
            runnable.run();
        }
    }

    @NonNull
    public final MarkerZoomStyle addLocationMarker(@NonNull LocationDescriptor locationDescriptor, int iconRes, boolean labeled) {
        MarkerZoomStyle markerZoomStyle;
        if (labeled) {
            String title = locationDescriptor.getTitle();
            markerZoomStyle = MapStyleUtils.createLabeledMarker(this.context, iconRes, DrawableLoader.loadImage(this.context, iconRes), title);
        } else {
            markerZoomStyle = new MarkerZoomStyle(new ResourceImage(iconRes));
        }
        this.mapFragment.addMarker(locationDescriptor.getLocation(), locationDescriptor, markerZoomStyle);
        return markerZoomStyle;
    }

    public final void updatePickupState(TodBookingPickupLocationState todBookingPickupLocationState) {
        MapFragment mapFragment = this.mapFragment;
        // The marker layer is cleared every time. The polyline layer is cleared only when the map
        // is ready.
        mapFragment.clearLayer(mapFragment.layers.getMarkerLayer());
        ItemLayer<PolylineItem> polylineLayer = mapFragment.layers.getPolylineLayer();
        Preconditions2.checkCount(1);
        if (mapFragment.isMapReady()) {
            polylineLayer.clear();
        }
        // A null state leaves the map cleared, with no markers and no camera move.
        if (todBookingPickupLocationState == null) {
            return;
        }
        // A missing pickupLocation makes pickupDescriptor null, which selects the origin-only
        // path.
        LocationDescriptor pickupDescriptor = todBookingPickupLocationState.pickupLocation != null ? todBookingPickupLocationState.pickupLocation.getLocation() : null;
        LocationDescriptor originDescriptor = todBookingPickupLocationState.origin;
        boolean noFailure = FailureReason.NONE.equals(todBookingPickupLocationState.failureReason);
        boolean hasPickup = pickupDescriptor != null;
        // origin must be non-null here and below, since its location is read on every path.
        // Distance is computed only when a pickup exists.
        float distance = hasPickup ? pickupDescriptor.getLocation().distanceTo(originDescriptor.getLocation()) : 0.0f;
        int iconRes = com.sanjuan.redtulum.R.drawable.wdg_tod_img_pickup_location_24;
        // Example: with a pickup, no failure and a distance of 40, the route branch draws two
        // markers and a line. With a distance of 10 it falls through, showing only the origin with
        // the pickup-location icon.
        if (hasPickup && noFailure && distance >= 15.0f) {
            MarkerZoomStyle pickupStyle = addLocationMarker(pickupDescriptor, com.sanjuan.redtulum.R.drawable.img_tod_map_selected_pickup_24, false);
            MarkerZoomStyle originStyle = addLocationMarker(originDescriptor, com.sanjuan.redtulum.R.drawable.wdg_tod_img_pickup_location_24, true);
            LatLonE6 pickup = pickupDescriptor.getLocation();
            LatLonE6 origin = originDescriptor.getLocation();
            drawRoute(pickup, origin, this.ringLineStyle);
            // The zoom waits for the map. Passing both marker styles lets their images widen the
            // fitted area.
            runWhenMapReady(new RouteZoomRunnable(this, pickup, origin, pickupStyle, originStyle));
            return;
        }
        // When a failure reason is set, no marker is added, but the camera still centres on the
        // origin below.
        if (noFailure) {
            if (!hasPickup) {
                // With no pickup, the origin gets the trip-start icon instead of the
                // pickup-location icon.
                iconRes = com.sanjuan.redtulum.R.drawable.img_tod_map_trip_start_24;
            }
            addLocationMarker(originDescriptor, iconRes, true);
        }
        // Reached on every path except the route branch, including failures.
        runWhenMapReady(() -> mapFragment.moveTo(originDescriptor.getLocation(), ORIGIN_ZOOM));
    }

    /**
     * Clears the polyline layer when the map is ready, then builds a two-point polyline on the
     * computation executor. The line is added on the main thread only when that task succeeds; a
     * failed task adds nothing.
     */
    public final void drawRoute(@NonNull LatLonE6 from, @NonNull LatLonE6 to, @NonNull LineStyle lineStyle) {
        MapFragment mapFragment = this.mapFragment;
        ItemLayer<PolylineItem> polylineLayer = mapFragment.layers.getPolylineLayer();
        Preconditions2.checkCount(1);
        if (mapFragment.isMapReady()) {
            polylineLayer.clear();
        }
        Tasks.call(CytadexExecutors.COMPUTATION, () -> new Polyline(Arrays.asList(from, to)))
                .addOnSuccessListener(CytadexExecutors.MAIN_THREAD, route -> polylineLayer.addItem(new PolylineItem(null, route, new ItemStyle<>(lineStyle, 0, Integer.MAX_VALUE, null))));
    }

    /**
     * Clears the layer first, so repeated calls replace the markers rather than adding to them,
     * and an empty list just clears it. Every element is cast to LocationDescriptor.
     */
    public final void showLocations(int defaultIconRes, @NonNull List list) {
        this.routeLayer.clear();
        for (LocationDescriptor locationDescriptor : (List<LocationDescriptor>) list) {
            Image image = locationDescriptor.image;
            // A descriptor's own image wins. Only descriptors without one use defaultIconRes.
            MarkerZoomStyle markerZoomStyle = image != null ? new MarkerZoomStyle(image) : MarkerZoomStyle.fromDrawable(defaultIconRes);
            LatLonE6 location = locationDescriptor.getLocation();
            MarkerLayer markerLayer = this.routeLayer;
            MarkerItem markerItem = new MarkerItem(locationDescriptor, location, new ItemStyle<>(markerZoomStyle, 0, Integer.MAX_VALUE, null));
            markerLayer.addItem(markerItem);
        }
    }
}
