/*
 * One click listener serves two kinds of target, selected by `type`. The constructor used decides
 * it: 0 for a trip row in `MotTripsFragment.TripsAdapter`, 1 for a bicycle rental leg view.
 * `onClick` switches on `type` and casts `target` and `item` to match. The trip path records an
 * analytics event through the fragment and then opens a `MotDestinationFragment` for that trip.
 * Every other type delegates to the leg view's `onLegClick` with the stored position and leg.
 */
package app.callbacks5;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import analytics.AnalyticsEvent;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.itinerary2.view.leg.bicycle.ItineraryBicycleRentalLegView;
import com.cytadex.app.mot.purchase.MotQrCodeActivationActivity;
import com.cytadex.app.mot.purchase.model.MotQrCodeTrip;
import com.cytadex.itinerary.model.leg.BicycleRentalLeg;
import com.cytadex.transit.TransitLine;

/**
 * Shared click listener: type 0 handles a MOT trip row, any other type a bicycle rental leg.
 */
public final class MotTripClickListener implements View.OnClickListener {

    /**
     * `type` is fixed at construction, and the casts in `onClick` rely on it agreeing with the
     * objects stored in `target` and `item`.
     */
    public final int type;
    public final Object target;
    public final int position;
    public final Parcelable item;

    /**
     * Sets `type` 1, so clicks take the default branch. Note that the parameter order is view,
     * position, leg.
     */
    public MotTripClickListener(ItineraryBicycleRentalLegView legView, int position, BicycleRentalLeg leg) {
        type = 1;
        this.target = legView;
        this.position = position;
        this.item = leg;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                MotTripsFragment.TripsAdapter adapter = (MotTripsFragment.TripsAdapter) target;
                MotQrCodeTrip trip = (MotQrCodeTrip) item;
                MotTripsFragment fragment = adapter.fragment;

                // The event records the line group, line, stop and clicked index. The predicted
                // line id and the QR code are added only as optional values.
                AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                builder.setString(AnalyticsAttributeKey.TYPE, "mot_trip_clicked");
                TransitLine line = trip.line;
                builder.setId(AnalyticsAttributeKey.LINE_GROUP_ID, line.getGroup().id);
                builder.setId(AnalyticsAttributeKey.LINE_ID, line.id);
                builder.setId(AnalyticsAttributeKey.STOP_ID, trip.stop.id);
                builder.setInt(AnalyticsAttributeKey.SELECTED_INDEX, position);
                builder.setOptionalId(AnalyticsAttributeKey.PREDICTED_LINE_ID, fragment.getScanResult().getPredictedLineId());
                builder.setOptionalString(AnalyticsAttributeKey.QR_CODE, fragment.getScanResult().qrCode);

                // The event is submitted before navigation, so it is recorded even though the
                // click replaces the screen.
                fragment.submit(builder.build());

                MotQrCodeActivationActivity activity = fragment.activity;
                Bundle bundle = new Bundle();
                // The trip travels as a `Parcelable` under "trip", and line change is turned off
                // for the destination screen.
                bundle.putParcelable("trip", trip);
                bundle.putBoolean("enableLineChange", false);
                MotDestinationFragment destinationFragment = new MotDestinationFragment();
                destinationFragment.setArguments(bundle);
                activity.showFragment(destinationFragment, "destination", true);
                return;
            }
            default: {
                ItineraryBicycleRentalLegView legView = (ItineraryBicycleRentalLegView) target;
                BicycleRentalLeg leg = (BicycleRentalLeg) item;
                // Touches the view class's static state before dispatching.
                int sharedState = ItineraryBicycleRentalLegView.sharedState;
                legView.onLegClick(position, leg);
                return;
            }
        }
    }

    /**
     * Sets `type` 0 for trip rows. Unlike the leg constructor, this one takes the trip before the
     * position.
     */
    public MotTripClickListener(MotTripsFragment.TripsAdapter adapter, MotQrCodeTrip selected, int position) {
        type = 0;
        this.target = adapter;
        this.item = selected;
        this.position = position;
    }
}
