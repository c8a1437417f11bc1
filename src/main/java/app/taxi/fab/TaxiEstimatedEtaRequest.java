/*
 * Builds the request that asks the server for a taxi ETA at a pickup point for one provider. It
 * names TaxiEtaResponseHandler as the type that parses the reply.
 */
package app.taxi.fab;

import androidx.annotation.NonNull;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.network.model.ServerId;
import com.cytadex.request.RequestContext;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiEstimatedEtaRequest;

import app.request.RequestBase;

import util.Preconditions2;

public final class TaxiEstimatedEtaRequest extends RequestBase<TaxiEstimatedEtaRequest, TaxiEtaResponseHandler, MVTaxiEstimatedEtaRequest> {

    @NonNull
    public final ServerId providerId;

    @NonNull
    public final LatLonE6 pickupLocation;

    public TaxiEstimatedEtaRequest(@NonNull RequestContext requestContext, @NonNull ServerId providerId, @NonNull LatLonE6 pickupLocation) {
        // The api path resource, the true flag and the handler class go straight to RequestBase;
        // RealTimeListener later casts the response to this handler class.
        super(requestContext, R.string.api_path_taxi_estimate_eta, true, TaxiEtaResponseHandler.class);
        Preconditions2.checkNotNull(providerId, "providerId");
        this.providerId = providerId;
        Preconditions2.checkNotNull(pickupLocation, "pickupLocation");
        this.pickupLocation = pickupLocation;

        // The body is built once, from the E6 integer coordinates of the pickup point and the
        // provider's raw int id.
        requestBody = new MVTaxiEstimatedEtaRequest(pickupLocation.latitudeE6, pickupLocation.longitudeE6, providerId.value);
    }
}
