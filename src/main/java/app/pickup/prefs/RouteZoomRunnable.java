/*
 * Deferred task that fits the map around two points and their marker images. When run, it builds a
 * box spanning both points, gathers both styles' images, and starts a MarkerBoundsLoader. That
 * loader pads the zoom by the images' extents once they resolve.
 */
package app.pickup.prefs;

import android.content.Context;

import com.cytadex.commons.geo.BoxE6;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.map.MapFragment;
import com.cytadex.map.MarkerZoomStyle;

import java.util.Arrays;
import java.util.List;

public final class RouteZoomRunnable implements Runnable {
    public final TodPickupMapController controller;
    public final LatLonE6 from;
    public final MarkerZoomStyle fromStyle;
    public final LatLonE6 to;
    public final MarkerZoomStyle toStyle;

    public RouteZoomRunnable(TodPickupMapController controller, LatLonE6 from, LatLonE6 to, MarkerZoomStyle fromStyle, MarkerZoomStyle toStyle) {
        this.controller = controller;
        this.from = from;
        this.to = to;
        this.fromStyle = fromStyle;
        this.toStyle = toStyle;
    }

    @Override
    public final void run() {
        MapFragment mapFragment = this.controller.mapFragment;
        BoxE6 bounds = BoxE6.of(this.from, this.to);
        List asList = Arrays.asList(this.fromStyle.image, this.toStyle.image);
        // requireContext throws if the fragment is not attached when the task runs. The same
        // context serves both of the loader's context roles.
        Context context = mapFragment.requireContext();
        new MarkerBoundsLoader(context, mapFragment, asList, context, mapFragment, bounds).resolve();
    }
}
