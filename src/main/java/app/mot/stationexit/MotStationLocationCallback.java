/*
 * Handles a location lookup result in one of two flows, chosen by kind: kind 0 sends the station
 * activation activity's nearest stop request, and any other kind asks for the exit dialog's train
 * price estimate. Both branches measure whole seconds since startTime and fall back to an already
 * known location when the result has none. When there is still no location, or it comes from a
 * mock provider, they show or report a location error. Otherwise they send a request with
 * forceRefresh set and keep its handle on the target, whose callback gets the reply.
 */
package app.mot.stationexit;

import android.location.Location;
import android.os.SystemClock;

import app.activation.request.FinishTrainPriceParser;
import app.activation.request.FinishTrainPriceRequest;

import com.cytadex.app.mot.purchase.MotStationActivationAbstractActivity;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.RequestCallback;
import com.cytadex.commons.utils.Callback;
import com.cytadex.location.LocationSettingsFixer;
import com.cytadex.request.RequestContext;
import com.cytadex.request.RequestOptions;
import com.sanjuan.redtulum.R;

import util.Resource;

import java.util.concurrent.TimeUnit;

public final class MotStationLocationCallback implements Callback {
    /**
     * Selects the branch in invoke: 0 means the target is a MotStationActivationAbstractActivity,
     * and every other value means it is a MotStationExitDialog.
     */
    public final int kind;
    public final Object target;
    /**
     * Must be a SystemClock.elapsedRealtime reading, since invoke subtracts it from that same
     * clock.
     */
    public final long startTime;

    public MotStationLocationCallback(Object target, long startTime, int kind) {
        this.kind = kind;
        this.target = target;
        this.startTime = startTime;
    }

    @Override
    public final void invoke(Object object) {
        switch (this.kind) {
            case 0:
                MotStationActivationAbstractActivity motStationActivationAbstractActivity = (MotStationActivationAbstractActivity) target;
                Resource resource = (Resource) object;
                int requestCode = MotStationActivationAbstractActivity.REQUEST_CODE;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // The difference is truncated to whole seconds, so a lookup that took 2999 ms
                // reports 2.
                int elapsedSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(elapsedRealtime - startTime);
                Location location = (Location) resource.data;
                if (location == null) {
                    // Falls back to the activity's location provider when the lookup result
                    // carries no location.
                    location = motStationActivationAbstractActivity.locationProvider.getLocation();
                }
                // A mock location is treated like no location at all, so it never reaches the
                // nearest stop request.
                if (location == null || location.isFromMockProvider()) {
                    Exception exception = resource.error;
                    // The error code is -1 unless the error is a LocationSettingFixerException,
                    // which supplies its own code.
                    int errorCode = exception instanceof LocationSettingsFixer.LocationSettingFixerException ? ((LocationSettingsFixer.LocationSettingFixerException) exception).getErrorCode() : -1;
                    motStationActivationAbstractActivity.showLocationError(resource.error, errorCode, motStationActivationAbstractActivity.getString(R.string.payment_mot_train_no_location_error_title), motStationActivationAbstractActivity.getString(R.string.payment_mot_train_no_location_error_subtitle), "mot_station_location_no_gps", null, elapsedSeconds);
                    return;
                }
                CytadexRequest nearestStopRequest = motStationActivationAbstractActivity.createRequest(location, elapsedSeconds);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.forceRefresh = true;
                RequestCallback requestCallback = motStationActivationAbstractActivity.nearestStopCallback;
                // The handle is stored on the activity, and nearestStopCallback receives the
                // result.
                motStationActivationAbstractActivity.nearestStopRequest = motStationActivationAbstractActivity.requestManager.sendRequest("get_nearest_stop", nearestStopRequest, requestOptions, requestCallback);
                return;
            default:
                MotStationExitDialog motStationExitDialog = (MotStationExitDialog) target;
                Resource resource2 = (Resource) object;
                long elapsedRealtime2 = SystemClock.elapsedRealtime();
                int elapsedSeconds2 = (int) TimeUnit.MILLISECONDS.toSeconds(elapsedRealtime2 - startTime);
                Location location2 = (Location) resource2.data;
                if (location2 == null) {
                    location2 = motStationExitDialog.getCurrentLocation();
                }
                if (location2 == null || location2.isFromMockProvider()) {
                    Exception exception2 = resource2.error;
                    int errorCode2 = exception2 instanceof LocationSettingsFixer.LocationSettingFixerException ? ((LocationSettingsFixer.LocationSettingFixerException) exception2).getErrorCode() : -1;
                    Exception exception3 = resource2.error;
                    String string = motStationExitDialog.getString(R.string.payment_mot_train_no_location_error_title);
                    String string2 = motStationExitDialog.getString(R.string.payment_mot_train_no_location_error_subtitle);
                    // The error view must exist before its title, subtitle and retry button are
                    // set.
                    motStationExitDialog.ensureErrorView();
                    motStationExitDialog.errorView.setTitle(string);
                    motStationExitDialog.errorView.setSubtitle(string2);
                    motStationExitDialog.errorView.setPositiveButton(R.string.action_try_again);
                    motStationExitDialog.errorView.setPositiveButtonClickListener(new ExitTryAgainClickListener(motStationExitDialog));
                    motStationExitDialog.reportLocationError(exception3, errorCode2, "mot_station_location_no_gps", null, elapsedSeconds2);
                    // Passes null to updatePrice, since no estimate can be requested without a
                    // location.
                    motStationExitDialog.updatePrice(null);
                    return;
                }
                RequestContext requestContext = motStationExitDialog.getRequestContext();
                FinishTrainPriceRequest finishTrainPriceRequest = new FinishTrainPriceRequest(requestContext, R.string.server_path_app_server_secured_url, R.string.api_path_get_train_estimated_price, true, FinishTrainPriceParser.class);
                finishTrainPriceRequest.location = location2;
                // The elapsed seconds travel with the request in its index field.
                finishTrainPriceRequest.index = elapsedSeconds2;
                finishTrainPriceRequest.createRequest(requestContext, LatLonE6.fromLocation(location2));
                // The key joins the request class name with the coordinates, so lookups at
                // different points get different keys.
                String str = FinishTrainPriceRequest.class.getName() + LatLonE6.fromLocation(location2);
                RequestOptions requestOptions2 = motStationExitDialog.defaultRequestOptions();
                requestOptions2.forceRefresh = true;
                // The pending handle is kept on the dialog, and priceCallback receives the price
                // reply.
                motStationExitDialog.pendingRequest = motStationExitDialog.sendRequest(str, finishTrainPriceRequest, requestOptions2, motStationExitDialog.priceCallback);
                return;
        }
    }
}
