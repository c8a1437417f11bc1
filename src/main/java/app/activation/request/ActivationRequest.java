package app.activation.request;

import androidx.annotation.NonNull;

import app.base.MetroContext;
import app.request.CurrencyConverter;
import app.request.RequestBase;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.network.model.ServerId;
import com.cytadex.request.RequestContext;
import com.cytadex.transit.TransitType;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.common.MVRouteType;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBActivateStationRequest;

/**
 * Activates a ride at the station the user confirmed: the user's coordinates, the transit type's
 * route type (unset without a transit type), the stop, the destination stop when one is known and
 * the justification. Its answer is the activations it made ({@link ActivationResponse}).
 */
public final class ActivationRequest extends RequestBase<ActivationRequest, ActivationResponse, MVPTBActivateStationRequest> {

    /** The metro whose agencies the activations name. */
    @NonNull
    public final MetroContext metroContext;

    /** The name the request is sent under: one per stop. */
    @NonNull
    public final String requestId;

    public ActivationRequest(@NonNull RequestContext requestContext, @NonNull MetroContext metroContext, @NonNull LatLonE6 coordinates,
                             TransitType transitType, @NonNull ServerId stopId, ServerId destinationStopId, int justificationId) {
        super(requestContext, R.string.server_path_app_server_secured_url, R.string.api_path_activate_station, true, ActivationResponse.class);
        this.metroContext = metroContext;
        this.requestId = ActivationRequest.class.getName() + stopId;
        requestBody = new MVPTBActivateStationRequest(CurrencyConverter.toMVLatLon(coordinates),
                transitType != null ? MVRouteType.findByValue(transitType.serverId.id) : null, stopId.id, justificationId);
        if (destinationStopId != null) {
            requestBody.setDestinationStopId(destinationStopId.id);
        }
    }
}
