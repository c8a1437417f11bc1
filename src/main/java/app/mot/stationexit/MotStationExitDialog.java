package app.mot.stationexit;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.activation.request.FinishTrainPriceParser;
import app.activation.request.FinishTrainPriceRequest;
import app.request.ErrorDialogs;
import app.request.RequestManager;
import analytics.AnalyticsEvent;
import logging.Logger;
import mot.ExitStationListener;
import requests.PendingRequest;
import util.Resource;

import com.cytadex.AnalyticsSubmitter;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.mot.model.MotStationEstimatedPrice;
import com.cytadex.app.mot.purchase.MotStationExitActivationActivity;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.RequestCallback;
import com.cytadex.design.view.AlertMessageView;
import com.cytadex.request.RequestContext;
import com.cytadex.request.RequestOptions;
import com.cytadex.transit.TransitStop;
import com.cytadex.view.PriceView;
import com.sanjuan.redtulum.R;

/**
 * The station exit screen's content, written from its callers: it asks the price of leaving the rides
 * at the station where the user stands (the user's location goes to MotStationLocationCallback, which
 * sends FinishTrainPriceRequest there, or shows the no-location error, whose try-again asks again) and
 * shows the exit station and the price. Its validate button (ExitValidateClickListener) opens the exit
 * verification dialog, which hands the confirmed location back through ExitStationListener; its cancel
 * button (ExitCancelClickListener) closes the screen.
 */
public class MotStationExitDialog extends AnalyticsSubmitter<MotStationExitActivationActivity> implements ExitStationListener {

    /** The location that the verification dialog confirmed: a validate after it is not verified again. */
    @Nullable
    public LatLonE6 pendingVerification;

    @Nullable
    public PendingRequest pendingRequest;

    /** The no-location error, once shown. */
    @Nullable
    public AlertMessageView errorView;

    private RequestManager requestManager;

    public final RequestCallback<FinishTrainPriceRequest, FinishTrainPriceParser> priceCallback = new RequestCallback<FinishTrainPriceRequest, FinishTrainPriceParser>() {
        @Override
        public void onSuccess(FinishTrainPriceRequest request, FinishTrainPriceParser response) {
            updatePrice(response.stationEstimatedPrice);
        }

        @Override
        public boolean onFailure(FinishTrainPriceRequest request, Exception e) {
            hostActivity.showAlertDialog(ErrorDialogs.create(hostActivity, null, e));
            return true;
        }

        @Override
        public void onFinished(FinishTrainPriceRequest request, boolean success) {
            pendingRequest = null;
        }
    };

    public MotStationExitDialog() {
        super(MotStationExitActivationActivity.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.mot_station_exit_dialog, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        requestManager = new RequestManager(requireContext());
        view.findViewById(R.id.primary_button).setOnClickListener(new ExitValidateClickListener(this));
        view.findViewById(R.id.secondary_button).setOnClickListener(new ExitCancelClickListener(this));
        confirmExit();
    }

    /** Hands the user's last location, or why there is none, to MotStationLocationCallback, which asks the exit price there. */
    public void confirmExit() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        MotStationLocationCallback callback = new MotStationLocationCallback(this, SystemClock.elapsedRealtime(), 1);
        hostActivity.locationProvider.getLastLocation().addOnCompleteListener(hostActivity, task -> {
            if (isAdded()) {
                callback.invoke(task.isSuccessful() ? new Resource<Location>(task.getResult()) : new Resource<Location>(task.getException()));
            }
        });
    }

    /** The location that the screen's location source holds now, if any. */
    @Nullable
    public Location getCurrentLocation() {
        return hostActivity.locationProvider.getLocation();
    }

    public void ensureErrorView() {
        if (errorView == null) {
            errorView = requireView().findViewById(R.id.error_view);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    /** Logs that no location was had: the error, its code and the seconds the try took. */
    public void reportLocationError(@Nullable Exception error, int errorCode, @NonNull String type, @Nullable String errorMessage, int elapsedSeconds) {
        submit(locationErrorEvent(error, errorCode, type, errorMessage, elapsedSeconds));
    }

    /** The event of a missing location, which the station screens log too; the error goes to the log. */
    @NonNull
    public static AnalyticsEvent locationErrorEvent(@Nullable Exception error, int errorCode, @NonNull String type, @Nullable String errorMessage, int elapsedSeconds) {
        Logger.warn("MotStationExitDialog", error, "no location: %s", type);
        return new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN)
                .putString(AnalyticsAttributeKey.TYPE, type)
                .putInt(AnalyticsAttributeKey.ERROR_CODE, errorCode)
                .putString(AnalyticsAttributeKey.ERROR_MESSAGE, errorMessage)
                .putInt(AnalyticsAttributeKey.DURATION, elapsedSeconds)
                .build();
    }

    @NonNull
    public RequestContext getRequestContext() {
        return requestManager.getRequestContext();
    }

    @NonNull
    public RequestOptions defaultRequestOptions() {
        return new RequestOptions();
    }

    /** Sends the request, replacing one of the same key still in flight. */
    @NonNull
    public PendingRequest sendRequest(@NonNull String key, @NonNull CytadexRequest<?, ?> request, @NonNull RequestOptions options, @NonNull RequestCallback<?, ?> callback) {
        return requestManager.sendRequest(key, request, options, callback);
    }

    /** Shows the exit station and its price, and lets the user validate them; null clears them. */
    public void updatePrice(@Nullable MotStationEstimatedPrice price) {
        View view = getView();
        if (view == null) {
            return;
        }
        TransitStop stop = price == null ? null : price.exitStation.stop;
        ((TextView) view.findViewById(R.id.station_name)).setText(stop == null ? null : stop.getName());
        ((PriceView) view.findViewById(R.id.price_view)).setPrice(price == null ? null : price.price.getTotal(hostActivity.getActivations().size()), null, null);
        View validate = view.findViewById(R.id.primary_button);
        validate.setTag(price);
        validate.setEnabled(price != null);
    }

    @Override
    public void onExitStationConfirmed(@NonNull LatLonE6 location) {
        pendingVerification = location;
        confirmExit(location);
    }

    /**
     * Ends the rides at the location: the first commit names no request that does it, so the exit
     * screen closes with the location as its result.
     */
    public void confirmExit(@NonNull LatLonE6 location) {
        hostActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("userLocation", location));
        hostActivity.finish();
    }
}
