/*
 * Builds the activation price request: a secured, authenticated call whose response goes to
 * ActivationPriceParser. All request data is fixed in the constructor, which stores the inputs in
 * public fields and fills the Thrift body with the price reference, the location and the route
 * type of the transit type.
 */
package app.activation.request;

import androidx.annotation.NonNull;

import app.dispatch.CallbackDispatcher2;
import collections.ListUtils;
import app.ticketing.mobeepass.DispatchAdapter;
import app.request.CurrencyConverter;
import app.request.RequestBase;
import utils.TripPlanDataInput;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.request.RequestContext;
import com.cytadex.transit.TransitType;
import com.cytadex.transit.TransitTypeMapping;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.common.MVRouteType;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBGetActivationPriceRequest;

import java.util.List;

public final class ActivationPriceRequest extends RequestBase<ActivationPriceRequest, ActivationPriceParser, MVPTBGetActivationPriceRequest> {

    @NonNull
    public final TransitType transitType;
    public final long validFrom;
    @NonNull
    public final LatLonE6 location;
    public final String priceReference;

    /**
     * The location is converted to the protocol's lat/lon form, and the transit type's route type
     * value is mapped back to MVRouteType; Thrift's findByValue gives null when no constant has
     * that value.
     */
    public ActivationPriceRequest(@NonNull RequestContext requestContext, @NonNull TransitType transitType, long validFrom, @NonNull LatLonE6 location, String priceReference) {
        super(requestContext, R.string.server_path_app_server_secured_url, R.string.api_path_get_activation_price, true, ActivationPriceParser.class);
        this.transitType = transitType;
        this.validFrom = validFrom;
        this.location = location;
        this.priceReference = priceReference;
        Object descriptor = MVPTBGetActivationPriceRequest.metaDataMap;
        CallbackDispatcher2 routeTypeCoder = TransitTypeMapping.ROUTE_TYPE_CODER;
        MVPTBGetActivationPriceRequest m = new MVPTBGetActivationPriceRequest(priceReference, CurrencyConverter.toMVLatLon(location), MVRouteType.findByValue(transitType.routeType.value));
        List wifiScans = TripPlanDataInput.getWifiScans(requestContext.androidContext);
        // Wifi scans are optional: when the helper returns null the body is sent without them, and
        // otherwise each scan is mapped through a DispatchAdapter.
        if (wifiScans != null){
            m.wifiScanResults = ListUtils.mapList(wifiScans, null, new DispatchAdapter(7));
        }
        // requestBody is assigned last, after the optional wifi list, so the finished body is what
        // gets sent.
        this.requestBody = m;
    }
}
