/*
 * Shows a ride that ended without being carried out, or any other status listed in bind: a header
 * from TodRideTexts, a subtitle chosen by ride status, and the journey. Its peek height is worked
 * out from the current layout rather than cached.
 */
package com.cytadex.app.tod.bottomsheet.stateviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import sheet.TodHeadingToPickupPresenter;

import com.cytadex.app.tod.TodRideTexts;
import com.cytadex.app.tod.model.TodRide;
import com.cytadex.app.tod.view.TodRideJourneyView;
import com.sanjuan.redtulum.R;

import realtime.RideRealTimeInfo;

public class TodCancelledRideView extends ConstraintLayout implements TodHeadingToPickupPresenter {

    @NonNull
    public final TextView header;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TodRideJourneyView journeyView;

    @NonNull
    public final ImageView divider;

    public TodCancelledRideView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodCancelledRideView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.tod_cancelled_ride_view, this, true);

        header = findViewById(R.id.tod_cancelled_ride_header);
        subtitle = findViewById(R.id.tod_cancelled_ride_subtitle);
        journeyView = findViewById(R.id.tod_cancelled_ride_journey);
        divider = findViewById(R.id.divider1);
    }

    @NonNull
    @Override
    public final View asView() {
        return this;
    }

    /**
     * The peek is the whole view minus the journey and the divider, which leaves the header area.
     * For example, a height of 600 with a 400 journey and a 2 divider gives 198. The total comes
     * from the laid-out height, while the children's sizes come from their measured heights.
     */
    @Override
    public int getPeekHeight() {
        int headerHeight = getHeight();
        int dividerHeight = divider.getMeasuredHeight();
        int journeyHeight = journeyView.getMeasuredHeight();

        return headerHeight - journeyHeight - dividerHeight;
    }

    /**
     * Nothing here follows the sheet's slide.
     */
    @Override
    public void setSlideOffset(float offset) {
    }

    @Override
    public final void bind(@NonNull TodRide ride, RideRealTimeInfo rideRealTimeInfo) {
        Context context = getContext();

        header.setText(TodRideTexts.getTitle(context, ride, rideRealTimeInfo));

        String subtitleText;
        // FUTURE shows the provider name, DECLINED and CANCELLED share one message, and any other
        // status throws IllegalStateException, so bind must only receive the five statuses listed.
        switch (ride.status) {
            case FUTURE:
                subtitleText = context.getString(R.string.tod_future_ride_provider_name, ride.providerName);
                break;
            case ACTIVE:
                subtitleText = context.getString(R.string.tod_passenger_ride_status_active_message);
                break;
            case PASSENGER_NOT_SHOWN:
                subtitleText = context.getString(R.string.tod_passenger_ride_status_passenger_not_shown_title);
                break;
            case DECLINED:
            case CANCELLED:
                subtitleText = context.getString(R.string.tod_passenger_ride_status_cancelled_message);
                break;
            default:
                throw new IllegalStateException("Unhandled state: " + ride.status);
        }

        subtitle.setText(subtitleText);

        journeyView.setJourney(ride.journey);
        // The journey status is only updated when real-time info is present; otherwise the status
        // from an earlier bind stays on journeyView.
        if (rideRealTimeInfo != null) {
            journeyView.setJourneyStatus(rideRealTimeInfo.journeyStatus);
        }
    }
}
