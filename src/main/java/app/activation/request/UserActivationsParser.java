/*
 * Parses the user activations response in three steps. extractIdsCollection gathers the from and
 * to stop ids of every activation, buildMetroEntities loads those stops for the request's metro,
 * and onResponseWithEntities converts each activation group into model objects appended to
 * entityList. It also sets userActivationInfo from the optional info box. A response with no
 * groups asks for no stops and leaves entityList unchanged.
 */
package app.activation.request;

import androidx.annotation.NonNull;

import collections.CollectionUtils;
import app.request.CurrencyConverter;
import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import com.cytadex.app.mot.model.MotUserActivationInfo;
import com.cytadex.app.mot.protocol.GetMotUserActivationsRequest;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.metroentities.MetroEntitiesLoader2;
import com.cytadex.metroentities.MetroEntityIds;
import com.cytadex.metroentities.MetroEntityIndex;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBActivationsGroup;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBGetUserActivationsResponse;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBInfoBox;

import app.base.MetroContext;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class UserActivationsParser extends ThriftResponseParser {
    /**
     * Stays null unless the response carries an info box.
     */
    public MotUserActivationInfo userActivationInfo;
    /**
     * Created empty and only appended to by onResponseWithEntities.
     */
    public final ArrayList entityList;

    public UserActivationsParser() {
        super(MVPTBGetUserActivationsResponse.class);
        this.entityList = new ArrayList<>(0);
    }

    @Override
    @NonNull
    public final MetroEntityIndex buildMetroEntities(@NonNull RequestContextBase requestContextBase, @NonNull String metroId, @NonNull MetroEntityIds entities) throws ServerException, IOException {
        GetMotUserActivationsRequest request = (GetMotUserActivationsRequest) requestContextBase;
        return MetroEntitiesLoader2.INSTANCE.fetch(request.requestContext, metroId, request.metroContext.metroInfo, entities, false);
    }

    @Override
    public final MetroEntityIds extractIdsCollection(RequestContextBase requestContextBase, HttpURLConnection httpURLConnection, TBase tBase) {
        GetMotUserActivationsRequest request = (GetMotUserActivationsRequest) requestContextBase;
        MVPTBGetUserActivationsResponse response = (MVPTBGetUserActivationsResponse) tBase;
        List<MVPTBActivationsGroup> list = response.activations;

        if(CollectionUtils.isEmpty(list)) {
            // A null or empty group list needs no stops, so null is returned.
            return null;
        }

        MetroEntityIds.Builder builder = new MetroEntityIds.Builder();
        for(MVPTBActivationsGroup group : list){
            // Gathers the from and to stop ids of every activation so onResponseWithEntities can find
            // those stops in the index.
            MotActivationUtils.addActivationStops(builder, group.activations);
        }

        return builder.build();
    }

    @Override
    public final void onResponseWithEntities(RequestContextBase requestContextBase, TBase tBase, @NonNull MetroEntityIndex metroEntityIndex) throws IOException, BadResponseException, ServerException {
        GetMotUserActivationsRequest request = (GetMotUserActivationsRequest) requestContextBase;
        MVPTBGetUserActivationsResponse response = (MVPTBGetUserActivationsResponse) tBase;
        MetroContext metroContext = request.metroContext;

        if(response.isSetInfo()) {
            MVPTBInfoBox infoBox = response.info;
            // Only the info box's validUntil value is kept.
            this.userActivationInfo = new MotUserActivationInfo(infoBox.validUntil);
        }

        List<MVPTBActivationsGroup> list = response.activations;

        if(CollectionUtils.isEmpty(list)) {
            // With no groups, any info box has already been stored above and entityList is left as
            // it was.
            return;
        }

        for(MVPTBActivationsGroup group : list){
            // Groups are converted in response order, so entityList keeps the server's ordering
            // across groups.
            MotActivationUtils.addGroupActivations(metroContext, group, this.entityList, metroEntityIndex);

        }

    }
}
