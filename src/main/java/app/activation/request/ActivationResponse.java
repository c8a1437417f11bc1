/*
 * Parses the station-activation answer in two passes. First extractIdsCollection gathers the stop
 * ids the activations name, so their entities can be loaded. Then onResponseWithEntities converts
 * the activations against that index into the list.
 */
package app.activation.request;

import androidx.annotation.NonNull;

import app.request.ThriftResponseParser;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.metroentities.MetroEntityIds;
import com.cytadex.metroentities.MetroEntityIndex;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBActivateStationResponse;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * The activations that an {@link ActivationRequest} made, as MotActivations in the server's order,
 * their stops looked up in the metro's entities.
 */
public final class ActivationResponse extends ThriftResponseParser<ActivationRequest, ActivationResponse, MVPTBActivateStationResponse> {

    /**
     * Raw list that stays empty until onResponseWithEntities appends the converted activations.
     */
    @NonNull
    public final ArrayList activations = new ArrayList<>(1);

    public ActivationResponse() {
        super(MVPTBActivateStationResponse.class);
    }

    @Override
    public MetroEntityIds extractIdsCollection(@NonNull ActivationRequest request, @NonNull HttpURLConnection connection, @NonNull MVPTBActivateStationResponse response) {
        // With no activations there are no stop ids to load, so this returns null. The second pass
        // then throws for the same case.
        if (!response.isSetActivations()) {
            return null;
        }
        MetroEntityIds.Builder builder = new MetroEntityIds.Builder();
        MotActivationUtils.addActivationStops(builder, response.activations.activations);
        return builder.build();
    }

    @Override
    public void onResponseWithEntities(@NonNull ActivationRequest request, @NonNull MVPTBActivateStationResponse response, @NonNull MetroEntityIndex metroEntityIndex) throws BadResponseException {
        if (!response.isSetActivations()) {
            throw new BadResponseException("No activations");
        }
        // Appends into the activations field, using the request's metro for agency lookups.
        MotActivationUtils.addGroupActivations(request.metroContext, response.activations, activations, metroEntityIndex);
    }
}
