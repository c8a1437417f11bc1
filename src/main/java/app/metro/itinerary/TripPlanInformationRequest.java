/*
 * Asks for the cached information of an earlier trip plan, identified by requestId. The request
 * goes over the secured itinerary path and is parsed by TripPlanInformationParser. That parser
 * reads metroEntities and routeFormatter when it converts each itinerary.
 */
package app.metro.itinerary;

import androidx.annotation.NonNull;

import app.base.MetroContext;
import app.request.RequestBase;

import config.AppConfiguration;

import com.cytadex.request.RequestContext;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.tripplanner.MVGetTripPlanInformationRequest;

import java.util.HashMap;

public final class TripPlanInformationRequest extends RequestBase<TripPlanInformationRequest, TripPlanInformationParser, MVGetTripPlanInformationRequest> {
    @NonNull
    public final HashMap entityCache = new HashMap<>();
    @NonNull
    public final MetroContext metroEntities;
    @NonNull
    public final AppConfiguration routeFormatter;

    public TripPlanInformationRequest(@NonNull RequestContext requestContext, @NonNull MetroContext metroEntities, @NonNull AppConfiguration appConfiguration, @NonNull String requestId) {
        super(requestContext, R.string.api_path_itinerary_request_path, true, TripPlanInformationParser.class);
        this.metroEntities = metroEntities;
        this.routeFormatter = appConfiguration;
        requestBody = new MVGetTripPlanInformationRequest(requestId);
    }
}
