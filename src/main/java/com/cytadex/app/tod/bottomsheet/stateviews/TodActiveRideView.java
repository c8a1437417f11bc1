/*
 * Binds an active ride into a MotionLayout-based sheet state: realtime title, pickup time,
 * subtitle, provider, vehicle plate and details, a car image and the journey. Text updates go
 * through the base class's setTextOrHide and setFormattedOrHide. If any of those calls returns
 * true, the sheet peek is refreshed once at the end.
 */
package com.cytadex.app.tod.bottomsheet.stateviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.cytadex.app.tod.TodRideTexts;
import com.cytadex.app.tod.model.TodRide;
import com.cytadex.app.tod.model.TodRideVehicle;
import com.cytadex.app.tod.view.TodRideJourneyView;
import com.cytadex.commons.view.FormatTextView;
import com.cytadex.core.model.image.Image;
import com.cytadex.core.model.image.ResourceImage;
import com.sanjuan.redtulum.R;

import realtime.RideRealTimeInfo;

import com.cytadex.commons.utils.StringUtils2;

import app.image3.ImageBinder;

/**
 * This widget is a state view to display journey info.
 */
public class TodActiveRideView extends TodMotionLayoutView {
    @NonNull
    public final MotionLayout motionLayout;

    @NonNull
    public final TextView realtimeTitleView;

    @NonNull
    public final FormatTextView departurePickupTimeView;

    @NonNull
    public final TextView realtimeSubtitleView;

    @NonNull
    public final TextView realtimeProviderView;

    @NonNull
    public final TextView realtimeVehicleInfoView;

    @NonNull
    public final ImageView carImageView;

    @NonNull
    public final TodRideJourneyView journeyView;

    public TodActiveRideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodActiveRideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.tod_active_ride_view, this);

        motionLayout = findViewById(R.id.container);
        realtimeTitleView = findViewById(R.id.tod_active_ride_realtime_title);
        departurePickupTimeView = findViewById(R.id.tod_active_ride_departure_pickup_time);
        realtimeSubtitleView = findViewById(R.id.tod_active_ride_realtime_subtitle);
        realtimeProviderView = findViewById(R.id.tod_active_ride_realtime_provider);
        realtimeVehicleInfoView = findViewById(R.id.tod_active_ride_realtime_vehicle_info);
        carImageView = findViewById(R.id.tod_active_ride_realtime_car_image);
        journeyView = findViewById(R.id.tod_active_ride_realtime_journey);
    }

    @NonNull
    @Override
    public MotionLayout getMotionLayout() {
        return motionLayout;
    }

    @Override
    public final void bindRide(@NonNull TodRide ride, @Nullable RideRealTimeInfo realTimeInfo) {
        currentRide = ride;

        final Context context = getContext();
        final TodRideVehicle vehicle = ride.vehicle;
        // Collected with |=, which is a non-short-circuit OR, so every text call still runs and
        // updates its view even after an earlier one has returned true.
        boolean refreshPeek = false;

        refreshPeek |= setTextOrHide(realtimeTitleView, TodRideTexts.getTitle(context, ride, realTimeInfo));
        refreshPeek |= setFormattedOrHide(departurePickupTimeView, TodRideTexts.getPickupTime(context, realTimeInfo));
        refreshPeek |= setTextOrHide(realtimeSubtitleView, TodRideTexts.getSubtitle(ride, realTimeInfo));
        refreshPeek |= setTextOrHide(realtimeProviderView, ride.providerName);

        // Joins the plate and the details with a middle dot; for example, plate ABC123 and details
        // White sedan give ABC123 · White sedan. Without a vehicle, both parts are null.
        CharSequence realtimeVehicleInfoPart = StringUtils2.join(" · ", vehicle != null ? vehicle.licensePlate : null, vehicle != null ? vehicle.details : null);
        // An empty join result is passed as null, so the view takes the same path as missing text.
        refreshPeek |= setTextOrHide(realtimeVehicleInfoView, StringUtils2.isEmpty(realtimeVehicleInfoPart) ? null : realtimeVehicleInfoPart);

        final Image vehicleImage = vehicle != null ? vehicle.image : null;
        // Falls back to a bundled drawable when there is no vehicle or the vehicle has no image,
        // so the car image view always receives an image.
        final Image image = vehicleImage != null ? vehicleImage : new ResourceImage(R.drawable.img_traditional_tod_ride_default);
        ImageBinder.bindImage(carImageView, image);

        journeyView.setJourney(ride.journey);
        // Without realtime info, the journey status keeps whatever an earlier bind set.
        if (realTimeInfo != null) {
            journeyView.setJourneyStatus(realTimeInfo.journeyStatus);
        }

        // The car image and journey updates never trigger a peek refresh; only the text results
        // do.
        if (refreshPeek) {
            refreshSheetPeek();
        }
    }
}
