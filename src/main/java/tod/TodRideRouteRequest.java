/*
 * Builds the request for a TOD ride's route shape from the ride id, the vehicle's current location
 * and its remaining stops. The id and location are null-checked, and the location and each stop
 * are converted to protocol form. All three inputs are kept so the response handler can read
 * routeStops back and pair each returned path with its stop.
 */
package tod;

import android.location.Location;

import androidx.annotation.NonNull;

import app.request.CurrencyConverter;
import app.request.RequestBase;

import util.Preconditions2;

import collections.ListUtils;

import com.cytadex.request.RequestContext;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodRideRouteRequest;

import java.util.List;

import splashscreen.CompositeConverter;

import tod.model.TodRouteStop;

/**
 * An implementation for a {@link RequestBase} that gets the shape of a TOD ride.
 */
public final class TodRideRouteRequest extends RequestBase<TodRideRouteRequest, TodRideRouteResponseHandler, MVTodRideRouteRequest> {

    @NonNull
    public final String rideId;

    @NonNull
    public final Location vehicleLocation;

    @NonNull
    public final List<TodRouteStop> routeStops;

    public TodRideRouteRequest(@NonNull RequestContext context,
                               @NonNull String rideId,
                               @NonNull Location vehicleLocation,
                               @NonNull List<TodRouteStop> routeStops) {
        super(context, R.string.server_path_app_server_url, R.string.api_path_tod_ride_shape, true, TodRideRouteResponseHandler.class);
        this.rideId = Preconditions2.checkNotNull(rideId, "rideId");
        this.vehicleLocation = Preconditions2.checkNotNull(vehicleLocation, "vehicleLocation");
        // Not null-checked; the handler indexes these stops by the same position as the returned
        // paths, so their order matters.
        this.routeStops = routeStops;
        requestBody = new MVTodRideRouteRequest(rideId, CurrencyConverter.convertLocation(vehicleLocation),
                ListUtils.convert(routeStops, null, new CompositeConverter(8)));
    }
}
