/*
 * Builds the confirmation screen of a station activation from the arguments that newInstance puts
 * in a Bundle. onViewCreated reads them back by the same keys, shows the nearest station's name
 * and the price, and wires the activate button. A press on the button passes the station and the
 * stored values to the host through StopSelectionListener.
 */
package com.cytadex.app.mot.purchase;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cytadex.CytadexFragment;
import com.cytadex.app.CytadexAppActivity;
import com.cytadex.app.mot.model.MotActivationPrice;
import com.cytadex.app.mot.model.MotConfirmationStep;
import com.cytadex.app.mot.model.MotNearestStationInfo;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitType;
import com.cytadex.view.PriceView;
import com.sanjuan.redtulum.R;

/**
 * The confirmation step of a station activation: the station the user is at and the ride's price;
 * its button hands the user's coordinates, the station, the destination stop and the seconds the
 * location took to the host's {@link StopSelectionListener}, which activates the ride there.
 */
public class MotConfirmationFragment extends CytadexFragment<CytadexAppActivity> {

    /** Activates the ride at the confirmed station. */
    public interface StopSelectionListener {
        /**
         * The button passes the step's getAodsStopId() value as agency and the locator's duration
         * in seconds as justificationId.
         */
        void validateStation(@NonNull LatLonE6 coordinates, @NonNull MotNearestStationInfo stop, ServerId agency, int justificationId);
    }

    public MotConfirmationFragment() {
        super(CytadexAppActivity.class);
    }

    /**
     * Values travel as fragment arguments rather than fields, so Android can restore them when it
     * recreates the fragment. Each key here must match the one read in onViewCreated.
     */
    @NonNull
    public static MotConfirmationFragment newInstance(@NonNull MotConfirmationStep step, @NonNull Location userLocation,
                                                      TransitType transitType, int gpsLocatorDurationInSeconds) {
        Bundle args = new Bundle();
        args.putParcelable("confirmationStep", step);
        args.putParcelable("userLocation", userLocation);
        args.putParcelable("transitType", transitType);
        args.putInt("gpsLocatorDurationInSeconds", gpsLocatorDurationInSeconds);
        MotConfirmationFragment fragment = new MotConfirmationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mot_confirmation_step_fragment, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws IllegalStateException if the fragment was not made through
        // newInstance.
        Bundle args = requireArguments();
        MotConfirmationStep step = args.getParcelable("confirmationStep");
        Location userLocation = args.getParcelable("userLocation");
        int gpsLocatorDurationInSeconds = args.getInt("gpsLocatorDurationInSeconds");
        MotNearestStationInfo station = step.getNearestStationInfo();

        ((TextView) view.findViewById(R.id.station_name)).setText(station.stop != null ? station.stop.name : null);
        PriceView priceView = view.findViewById(R.id.price_view);
        MotActivationPrice price = step.getActivationPrice();
        // Without a price the price view is gone, and setPrice is skipped.
        priceView.setVisibility(price != null ? View.VISIBLE : View.GONE);
        if (price != null) {
            priceView.setPrice(price.amount, price.originalAmount, null);
        }
        // The location captured when the view was created is converted on each press. The lambda
        // returns null because notifyHost's callback expects a value.
        view.findViewById(R.id.activate_button).setOnClickListener(v -> notifyHost(StopSelectionListener.class, host -> {
            host.validateStation(LatLonE6.fromLocation(userLocation), station, step.getAodsStopId(), gpsLocatorDurationInSeconds);
            return null;
        }));
    }
}
