package app.mot.stationexit;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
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
import mot.ExitStationListener;
import requests.PendingRequest;

import com.cytadex.AnalyticsSubmitter;
import com.cytadex.app.mot.model.MotStationEstimatedPrice;
import com.cytadex.app.mot.purchase.MotStationExitActivationActivity;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.request.RequestCallback;
import com.cytadex.request.RequestContext;
import com.cytadex.request.RequestOptions;
import com.cytadex.transit.TransitStop;
import com.cytadex.view.PriceView;
import com.sanjuan.redtulum.R;

/**
 * The station exit screen's content, written from its callers: it asks the price of leaving the rides
 * at the station where the user stands (FinishTrainPriceRequest at the last location) and shows the
 * exit station and the price. Its validate button (ExitValidateClickListener) opens the exit
 * verification dialog, which hands the confirmed location back through ExitStationListener; its cancel
 * button (ExitCancelClickListener) closes the screen.
 */
public class MotStationExitDialog extends AnalyticsSubmitter<MotStationExitActivationActivity> implements ExitStationListener {

    /** The location that the verification dialog confirmed: a validate after it is not verified again. */
    @Nullable
    public LatLonE6 pendingVerification;

    @Nullable
    public PendingRequest pendingRequest;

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
        hostActivity.locationProvider.getLastLocation().addOnCompleteListener(hostActivity, task -> {
            Location location = task.isSuccessful() ? task.getResult() : null;
            if (location != null && !location.isFromMockProvider() && isAdded()) {
                requestPrice(location);
            }
        });
    }

    /** Asks the exit price at the location, replacing a request still in flight. */
    private void requestPrice(@NonNull Location location) {
        RequestContext requestContext = requestManager.getRequestContext();
        FinishTrainPriceRequest request = new FinishTrainPriceRequest(requestContext, R.string.server_path_app_server_secured_url, R.string.api_path_get_train_estimated_price, true, FinishTrainPriceParser.class);
        request.location = location;
        request.createRequest(requestContext, LatLonE6.fromLocation(location));
        RequestOptions options = new RequestOptions();
        options.forceRefresh = true;
        if (pendingRequest != null) {
            pendingRequest.cancel(true);
        }
        pendingRequest = requestManager.sendRequest(FinishTrainPriceRequest.class.getName() + LatLonE6.fromLocation(location), request, options, priceCallback);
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
