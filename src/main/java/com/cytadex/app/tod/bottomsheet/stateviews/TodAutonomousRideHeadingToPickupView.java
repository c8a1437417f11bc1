/*
 * Shows an autonomous ride heading to pickup: title, pickup time, subtitle, car model, plate and
 * vehicle info, a color bar with its button, title and message, and two layered Lottie car
 * animations. bindRide updates the texts through the base class's setTextOrHide and
 * setFormattedOrHide, and refreshes the sheet peek once if any of those calls returns true. The
 * color bar's visibility drives both its title and message views and isActionHidden. The looping
 * driving animations start on the first bind and again on any bind without realtime info.
 */
package com.cytadex.app.tod.bottomsheet.stateviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;

import buttons.ColorButtonClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.cytadex.app.animation.AnimationPlayer;
import com.cytadex.app.animation.LocalAnimation;
import com.cytadex.app.tod.TodRideTexts;
import com.cytadex.app.tod.model.TodRide;
import com.cytadex.app.tod.model.TodRideVehicle;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.commons.view.FormatTextView;
import com.sanjuan.redtulum.R;

import realtime.RideRealTimeInfo;

import app.lottie.UpdateType2;

/**
 * This widget is a state view to display autonomous car ride.
 */
public class TodAutonomousRideHeadingToPickupView extends TodMotionLayoutView {

    /**
     * Zero, passed as the default style attribute.
     */
    public static final int DEFAULT_VALUE = 0;

    @NonNull
    public final MotionLayout motionLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final FormatTextView departurePickupTimeView;

    @NonNull
    public final LottieAnimationView carBgAnimationView;

    @NonNull
    public final LottieAnimationView carAnimationView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView carModelView;

    @NonNull
    public final TextView licensePlateView;

    @NonNull
    public final TextView vehicleInfoView;

    @NonNull
    public final ImageView colorBarView;

    @NonNull
    public final TextView colorBarTitleView;

    @NonNull
    public final TextView colorBarMessageView;

    @NonNull
    public final ImageButton colorButton;

    /**
     * Set once the driving animations are first played, and never cleared in this class.
     */
    public boolean animationsStarted;

    public TodAutonomousRideHeadingToPickupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, DEFAULT_VALUE);
    }

    public TodAutonomousRideHeadingToPickupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.tod_autonomous_ride_heading_to_pickup_view, this);

        motionLayout = findViewById(R.id.container);
        titleView = findViewById(R.id.tod_autonomous_ride_title);
        departurePickupTimeView = findViewById(R.id.tod_autonomous_ride_departure_pickup_time);
        carBgAnimationView = findViewById(R.id.tod_autonomous_ride_car_anim_bg);
        carAnimationView = findViewById(R.id.tod_autonomous_ride_car_anim);
        subtitleView = findViewById(R.id.tod_autonomous_ride_subtitle);
        carModelView = findViewById(R.id.tod_autonomous_ride_car_model);
        licensePlateView = findViewById(R.id.tod_autonomous_ride_license_plate);
        vehicleInfoView = findViewById(R.id.tod_autonomous_ride_vehicle_info);
        colorBarView = findViewById(R.id.tod_autonomous_ride_color_bar);
        colorBarTitleView = findViewById(R.id.tod_autonomous_ride_color_bar_title);
        colorBarMessageView = findViewById(R.id.tod_autonomous_ride_color_bar_message);
        colorButton = findViewById(R.id.tod_autonomous_ride_color_button);
        colorButton.setOnClickListener(new ColorButtonClickListener(this, 10));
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
        final AnimationPlayer animations = ride.animationPlayer;
        // Accumulated with |=, which evaluates every call, so all text views are updated even
        // after one call returns true.
        boolean refreshPeek = false;

        refreshPeek |= setTextOrHide(titleView, TodRideTexts.getTitle(context, ride, realTimeInfo));
        refreshPeek |= setFormattedOrHide(departurePickupTimeView, TodRideTexts.getPickupTime(context, realTimeInfo));
        refreshPeek |= setTextOrHide(subtitleView, TodRideTexts.getSubtitle(ride, realTimeInfo));
        // With no vehicle, the model and plate are passed as null.
        refreshPeek |= setTextOrHide(carModelView, vehicle != null ? vehicle.model : null);
        refreshPeek |= setTextOrHide(licensePlateView, vehicle != null ? vehicle.licensePlate : null);
        // Vehicle info is set directly, even for a null vehicle, and does not take part in the
        // peek refresh.
        vehicleInfoView.setText(TodRideTexts.getVehicleInfo(vehicle));
        TodRideTexts.bindColorBar(realTimeInfo, colorBarView, colorButton);
        // These two lines must follow bindColorBar, because they copy the visibility it has just
        // set on the color bar.
        UiUtils.matchVisibility(colorBarView, colorBarTitleView);
        colorBarMessageView.setVisibility(colorBarView.getVisibility());

        // Unlike the drop-off view, this view plays the looping driving animations directly, with
        // no one-shot start animation first.
        if (realTimeInfo == null || !animationsStarted) {
            animations.play(carBgAnimationView, LocalAnimation.CAR_DRIVES_BG, new UpdateType2(Animation.INFINITE));
            animations.play(carAnimationView, LocalAnimation.CAR_DRIVES_CAR, new UpdateType2(Animation.INFINITE));
            animationsStarted = true;
        }

        // Only changes reported by the text calls refresh the peek; color bar and animation
        // changes do not.
        if (refreshPeek) {
            refreshSheetPeek();
        }
    }

    @Override
    public final boolean isActionHidden() {
        // The action is hidden while the color bar is gone
        return colorBarView.getVisibility() == GONE;
    }
}
