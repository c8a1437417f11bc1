/*
 * Builds the body of a TOD order request from an origin, destination and departure time, plus an
 * optional customer id, user location, extras, discount context, extra data and the origin's
 * pickup snapshot. Locations are converted to protocol form, and each optional value is copied
 * only when present. buildKey joins the class name with origin, destination, time, time type,
 * customer id and discount context, so requests that differ only in user location, extras or extra
 * data share a key.
 */
package tod;

import android.location.Location;

import androidx.annotation.NonNull;

import app.request.CurrencyConverter;
import app.request.RequestBase;

import util.Preconditions2;

import collections.CollectionUtils;
import collections.ListUtils;

import com.cytadex.app.tod.bookingflow.model.TodLocation;
import com.cytadex.app.tod.order.extras.TodOrderSelectedExtra;
import com.cytadex.itinerary.ItineraryUtils;
import com.cytadex.request.RequestContext;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.tripplanner.TripPlannerTime;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodOrderRequest;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodSelectedExtra;

import java.util.List;

import text.StringBuilderUtils;

/**
 * A {@link app.request.RequestBase} implementation for a request that retrieves a {@link com.cytadex.app.tod.model.TodOrder}.
 */
public final class TodOrderRequest extends RequestBase<TodOrderRequest, TodOrderResponseHandler, MVTodOrderRequest> {

    @NonNull
    public final TodLocation origin;

    @NonNull
    public final LocationDescriptor destination;

    @NonNull
    public final TripPlannerTime departureTime;

    public final String providerCustomerId;

    public final String discountContextId;

    public TodOrderRequest(@NonNull RequestContext requestContext,
                           @NonNull TodLocation origin,
                           @NonNull LocationDescriptor destination,
                           @NonNull TripPlannerTime departureTime,
                           String providerCustomerId,
                           Location userLocation,
                           List<TodOrderSelectedExtra> selectedExtras,
                           String discountContextId,
                           String additionalData) {
        super(requestContext, R.string.api_path_tod_order_request, true, TodOrderResponseHandler.class);
        this.origin = Preconditions2.checkNotNull(origin, "origin");
        this.destination = Preconditions2.checkNotNull(destination, "destination");
        // Not checked here, but it must be non-null: it is dereferenced below when isNow is
        // called.
        this.departureTime = departureTime;
        this.providerCustomerId = providerCustomerId;
        this.discountContextId = discountContextId;

        // The origin's descriptor comes from its TodLocation, while the destination is already a
        // descriptor.
        MVTodOrderRequest request = new MVTodOrderRequest(ItineraryUtils.convertLocationDescriptor(origin.getLocation()),
                                                          ItineraryUtils.convertLocationDescriptor(destination));
        if (userLocation != null) {
            request.userLocation = CurrencyConverter.convertLocation(userLocation);
        }
        if (providerCustomerId != null) {
            request.providerCustomerId = providerCustomerId;
        }
        // A now departure leaves requestTime and timeType unset; otherwise the time is set and its
        // is-set flag raised explicitly, because Thrift primitive fields are only serialized when
        // flagged.
        if (!departureTime.isNow()) {
            request.requestTime = departureTime.getTime();
            request.setRequestTimeIsSet(true);
            request.timeType = ItineraryUtils.convertTimeType(departureTime.type);
        }
        // Each extra is sent with its id, its option being the quantity picked on its stepper.
        if (!CollectionUtils.isEmpty(selectedExtras)) {
            // A null or empty list leaves the field unset; a quantity of 3 is sent as the string
            // "3".
            request.selectedExtras = ListUtils.convert(selectedExtras, null, extra -> new MVTodSelectedExtra(extra.getId(), String.valueOf(extra.getQuantity())));
        }
        if (discountContextId != null) {
            request.discountContextId = discountContextId;
        }
        if (additionalData != null) {
            request.additionalData = additionalData;
        }
        // Sent only when the origin carries a snapshot id; there is no separate parameter for it.
        String pickupSnapshotId = origin.snapshotId;
        if (pickupSnapshotId != null) {
            request.pickupSnapshotId = pickupSnapshotId;
        }
        requestBody = request;
    }

    @NonNull
    public final String buildKey() {
        StringBuilder builder = new StringBuilder();
        StringBuilderUtils.appendClassName(TodOrderRequest.class, builder, "_");
        // Example: origin key A, destination key B, time 1000, type T, no customer and discount D
        // give the class-name prefix followed by A_B_1000_T_null_D, because a null value is
        // appended as the text null.
        return builder
                .append(origin.getLocation().getKey()).append("_").append(destination.getKey()).append("_")
                .append(departureTime.getTime()).append("_").append(departureTime.type).append("_")
                .append(providerCustomerId).append("_").append(discountContextId).toString();
    }

}
