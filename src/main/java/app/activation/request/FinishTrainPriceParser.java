/*
 * Parses the finish-train estimated price response in two phases. extractIdsCollection first names
 * the stop ids the response refers to, so those stops can be loaded; onResponseWithEntities then
 * receives them as an index and builds either an estimated price for the nearest station or a stop
 * selection step the user must choose from. Exactly one of the two must be present, and a response
 * with both or neither is rejected as bad. The result is left in the two public fields, which the
 * request's location fields help fill.
 */
package app.activation.request;

import android.location.Location;

import androidx.annotation.NonNull;

import app.request.CurrencyConverter;
import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import com.cytadex.app.mot.model.MotActivationPrice;
import com.cytadex.app.mot.model.MotNearestStationInfo;
import com.cytadex.app.mot.model.MotStationEstimatedPrice;
import com.cytadex.app.mot.model.MotStopSelectionStep;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.image.ImageConverter;
import com.cytadex.metroentities.MetroEntityIds;
import com.cytadex.metroentities.MetroEntityIndex;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitStop;
import com.cytadex.util.CurrencyAmount;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBFinishTrainEstimatedPrice;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBFinishTrainEstimatedPriceResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.thrift.TBase;

public class FinishTrainPriceParser extends ThriftResponseParser {
    public MotStationEstimatedPrice stationEstimatedPrice;
    public MotStopSelectionStep stopSelection;


    public FinishTrainPriceParser() {
        super(MVPTBFinishTrainEstimatedPriceResponse.class);
    }

    @Override
    public final MetroEntityIds extractIdsCollection(RequestContextBase requestContextBase, HttpURLConnection httpURLConnection, TBase tBase) {
        FinishTrainPriceRequest req = (FinishTrainPriceRequest) requestContextBase;
        MVPTBFinishTrainEstimatedPriceResponse response = (MVPTBFinishTrainEstimatedPriceResponse) tBase;
        // A non-empty stop selection takes precedence. If both parts are set, only the selection
        // ids are gathered, and onResponseWithEntities rejects that response anyway.
        if (response.isSetStopSelection() && response.getStopSelection().stopIds != null
                && !response.getStopSelection().stopIds.isEmpty())
        {
            MetroEntityIds.Builder builder = new MetroEntityIds.Builder();
            builder.addStopIds(response.getStopSelection().stopIds);
            return builder.build();
        }
        else
        {
            // A stop selection that is set but holds no ids falls through to here, so only the
            // price's single stop id is requested.
            if (response.isSetEstimatedPrice()){
                MetroEntityIds.Builder builder = new MetroEntityIds.Builder();
                builder.addStopId(response.getEstimatedPrice().stopId);
                return builder.build();
            }
        }
        return null;
    }

    @Override
    public final void onResponseWithEntities(RequestContextBase requestContextBase, TBase tBase, @NonNull MetroEntityIndex metroEntityIndex) throws IOException, BadResponseException, ServerException {
        FinishTrainPriceRequest req = (FinishTrainPriceRequest) requestContextBase;
        MVPTBFinishTrainEstimatedPriceResponse response = (MVPTBFinishTrainEstimatedPriceResponse) tBase;
        MotStationEstimatedPrice priceToSet = null;
        if (response.isSetEstimatedPrice()) {
            LatLonE6 l;
            Location location = req.location;
            // The request's live location is preferred; when it is null the request's fallback
            // coordinates become the price's position.
            if (location != null) {
                l = LatLonE6.fromLocation(location);
            } else {
                l = req.fallbackLatLon;
            }
            MVPTBFinishTrainEstimatedPrice mVPTBFinishTrainEstimatedPrice = response.getEstimatedPrice();
            CurrencyAmount convertedPrice = CurrencyConverter.toCurrencyAmount(mVPTBFinishTrainEstimatedPrice.price);
            // A price that cannot be converted is a bad response; a missing full price falls back
            // to the price, so for a price of 12.50 with no full price both amounts are 12.50.
            if (convertedPrice != null) {
                CurrencyAmount convertedFullPrice = CurrencyConverter.toCurrencyAmount(mVPTBFinishTrainEstimatedPrice.fullPrice);
                if (convertedFullPrice == null) {
                    convertedFullPrice = convertedPrice;
                }
                // This response carries no discount reasons, so the price gets an empty list.
                MotActivationPrice motActivationPrice = new MotActivationPrice(convertedPrice, convertedFullPrice, Collections.emptyList());
                priceToSet = new MotStationEstimatedPrice(l,
                        motActivationPrice,
                        new MotNearestStationInfo(metroEntityIndex.findStop(new ServerId(mVPTBFinishTrainEstimatedPrice.stopId)), ImageConverter.toImageWithParams(mVPTBFinishTrainEstimatedPrice.agencyImage)));
            } else {
                throw new BadResponseException("Price can not be null!");
            }
        }
        this.stationEstimatedPrice = priceToSet;

        MotStopSelectionStep motStopSelectionStep = null;
        if (response.isSetStopSelection()) {
            List<Integer> list = response.getStopSelection().stopIds;
            // A null id list counts as size 0, so a selection with no ids builds no step and
            // leaves list null for the check below.
            int size = list == null ? 0 : list.size();
            if (size > 0) {
                // The beta label is always off for this flow.
                motStopSelectionStep = MotActivationUtils.buildStopSelectionStep(response.getStopSelection(), metroEntityIndex, false);
            }
        }

        this.stopSelection = motStopSelectionStep;
        List list = motStopSelectionStep == null ? null : motStopSelectionStep.stations;
        if(list != null){
            // Sorts the step's station list in place, by name as the trip's destination stations
            // (StopSortKey kind 1 has no class).
            Collections.sort(list, Comparator.comparing(stop -> ((TransitStop) stop).getName()));
        }

        // Both null or both set make the two sides equal and throw: a price plus a non-empty
        // selection fails, as does a response with only an empty selection and no price.
        if ((stationEstimatedPrice == null ) == (list == null)) {
            throw new BadResponseException("Only one of: motStationEstimatedPrice / stations must be set!");
        }

    }
}
