/*
 * Describes the finish-train estimated price request. Construction only passes the server paths,
 * auth flag and parser class to the base request; createRequest must then be called to build the
 * Thrift body from a position and any wifi scans. location and fallbackLatLon are read by
 * FinishTrainPriceParser when it positions the estimated price, with fallbackLatLon used only when
 * location is null.
 */
package app.activation.request;

import android.location.Location;
import android.net.wifi.ScanResult;

import androidx.annotation.NonNull;

import collections.ListUtils;
import app.request.CurrencyConverter;
import app.request.RequestBase;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.location.LocationPermissionHelper;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBFinishTrainEstimatedPriceRequest;

import java.util.List;

public final class FinishTrainPriceRequest extends RequestBase<FinishTrainPriceRequest, FinishTrainPriceParser, MVPTBFinishTrainEstimatedPriceRequest> {

    /**
     * Read by the parser; when null, fallbackLatLon supplies the estimate's position.
     */
    public Location location;
    public LatLonE6 fallbackLatLon;
    public int index;

    /**
     * Sets no body; requestBody stays unset until createRequest runs.
     */
    public FinishTrainPriceRequest(@NonNull RequestContext requestContext, int pathUrlResId, int pathApiResId, boolean authRequired, Class parserClass) {
        super(requestContext, pathUrlResId, pathApiResId, authRequired, parserClass);
    }

    /**
     * Replaces any earlier body in requestBody. Wifi scan results are attached only when the scan list
     * is non-null.
     */
    public final void createRequest(@NonNull RequestContext requestContext, @NonNull LatLonE6 latLon) {
        // The body carries a fixed identifier string as its first field and the given position
        // converted to the protocol lat/lon type.
        MVPTBFinishTrainEstimatedPriceRequest priceRequest = new MVPTBFinishTrainEstimatedPriceRequest("IsraelMot", CurrencyConverter.toMVLatLon(latLon));
        List<ScanResult> wifiScans = LocationPermissionHelper.getWifiScanResults(requestContext.androidContext);
        if (wifiScans != null) {
            // Each ScanResult is converted with CurrencyConverter.fromScanResult into its protocol
            // form.
            priceRequest.wifiScanResults = ListUtils.mapList(wifiScans, null, CurrencyConverter::fromScanResult);
        }
        this.requestBody = priceRequest;
    }

}
