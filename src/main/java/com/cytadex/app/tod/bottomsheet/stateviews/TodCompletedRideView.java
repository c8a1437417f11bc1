/*
 * Shows a finished ride: the drop-off name as subtitle, plus a rating message and button that
 * appear only when the ride can be rated. The rate button forwards the click to the ride action
 * listener of the enclosing TodRideBottomSheet.
 */
package com.cytadex.app.tod.bottomsheet.stateviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import sheet.TodHeadingToPickupPresenter;

import com.cytadex.app.tod.bottomsheet.TodRideBottomSheet;
import rides.RideActionListener;

import com.cytadex.app.tod.model.TodRide;
import com.cytadex.commons.utils.UiUtils;
import com.sanjuan.redtulum.R;

import realtime.RideRealTimeInfo;

public class TodCompletedRideView extends ConstraintLayout implements TodHeadingToPickupPresenter {

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView rateMessage;

    @NonNull
    public final Button rateButton;

    public TodCompletedRideView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodCompletedRideView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.tod_completed_ride_view, this, true);

        subtitle = findViewById(R.id.tod_completed_ride_subtitle);
        rateMessage = findViewById(R.id.rate_message);
        rateButton = findViewById(R.id.rate_button);

        // app.dispatch.ActionClickListener kind 17, copied here until that dispatcher compiles:
        // only a TodRideBottomSheet parent with a listener is told.
        rateButton.setOnClickListener(v -> {
            // The click reaches a listener only when the direct parent is a TodRideBottomSheet
            // that has one; otherwise it is ignored.
            if (getParent() instanceof TodRideBottomSheet) {
                RideActionListener listener = ((TodRideBottomSheet) getParent()).rideActionListener;
                if (listener != null) {
                    listener.onCompletedRideClicked();
                }
            }
        });
    }

    @NonNull
    @Override
    public final View asView() {
        return this;
    }

    @Override
    public int getPeekHeight() {
        // Always returns -1, the same value TodMotionLayoutView uses for a peek height that has
        // not been measured yet.
        return -1;
    }

    @Override
    public void setSlideOffset(float offset) {
        // No op
    }

    @Override
    public final void bind(@NonNull TodRide ride, RideRealTimeInfo rideRealTimeInfo) {
        // Requires ride.journey and its dropOff to be non-null.
        subtitle.setText(ride.journey.dropOff.getName());

        // A fresher updatedRide from the real-time info wins over the bound ride. For example, if
        // ride.canRate is true but updatedRide.canRate is false, the message and button are
        // hidden.
        TodRide statusRide = rideRealTimeInfo != null ? rideRealTimeInfo.updatedRide : null;
        boolean shouldShowMessage = statusRide != null ? statusRide.canRate : ride.canRate;
        UiUtils.setVisibility(
                shouldShowMessage ? VISIBLE : GONE,
                rateMessage,
                rateButton
        );
    }
}
