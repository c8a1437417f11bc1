/*
 * Shows the state where an autonomous vehicle waits at the pickup point, inside a bottom sheet
 * built on a MotionLayout. The constructor inflates the layout, caches the child views and
 * attaches the click listeners. Each call to bind fills the texts from TodRideTexts and shows up
 * to two vehicle action buttons and the passenger action. It also sets the bottom padding, starts
 * the car-arrival animations, and asks the sheet to re-measure its peek height when any shown or
 * hidden view changed visibility. The peek height itself is measured by
 * TodMotionLayoutView.onMeasure through getMotionLayout, and isActionHidden feeds that method's
 * padding rule.
 */
package com.cytadex.app.tod.bottomsheet.stateviews;

import clicks.ActionClickListener;
import clicks.ViewClickListener;
import app.clicks.ConfirmClickListener;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;

import animators.AnimatorEndListener;

import com.airbnb.lottie.LottieAnimationView;
import com.cytadex.app.animation.AnimationPlayer;
import com.cytadex.app.animation.LocalAnimation;
import com.cytadex.app.tod.TodRideTexts;
import com.cytadex.app.tod.model.TodRide;
import com.cytadex.app.tod.model.TodRideVehicle;
import com.cytadex.app.tod.model.TodRideVehicleAction;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.commons.view.FormatTextView;
import com.sanjuan.redtulum.R;

import realtime.RideRealTimeInfo;
import realtime.RideTag;

import utils.DrawableUtils;

import app.lottie.UpdateType2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TodAutonomousRideWaitingAtPickupView extends TodMotionLayoutView {

    /**
     * Set to true after the first play of the car-arrival animations, so later binds that carry
     * real-time info do not restart them; a bind with null rideRealTimeInfo plays them again
     * regardless.
     */
    public boolean animationStarted;

    @NonNull
    public final MotionLayout motionLayout;
    @NonNull
    public final LottieAnimationView carAnimBg;
    @NonNull
    public final LottieAnimationView carAnim;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView carModel;
    @NonNull
    public final TextView licensePlate;
    @NonNull
    public final TextView vehicleInfo;
    @NonNull
    public final TextView buttonInstruction;
    @NonNull
    public final ImageButton colorButton;
    @NonNull
    public final Button passengerActionButton;


    /**
     * Holds exactly two buttons in layout order; bind fills them from the front of the action
     * list, so any action past the second has no button.
     */
    @NonNull
    public final List<Button> vehicleActionButtons;
    @NonNull
    public final FormatTextView departurePickupTime;

    public TodAutonomousRideWaitingAtPickupView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodAutonomousRideWaitingAtPickupView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.tod_autonomous_ride_waiting_at_pickup_view, this, true);

        motionLayout = findViewById(R.id.container);
        carAnimBg = findViewById(R.id.tod_autonomous_ride_car_anim_bg);
        carAnim = findViewById(R.id.tod_autonomous_ride_car_anim);
        title = findViewById(R.id.tod_autonomous_ride_title);
        departurePickupTime = findViewById(R.id.tod_autonomous_ride_departure_pickup_time);
        subtitle = findViewById(R.id.tod_autonomous_ride_subtitle);
        carModel = findViewById(R.id.tod_autonomous_ride_car_model);
        licensePlate = findViewById(R.id.tod_autonomous_ride_license_plate);
        vehicleInfo = findViewById(R.id.tod_autonomous_ride_vehicle_info);
        buttonInstruction = findViewById(R.id.tod_autonomous_ride_button_instruction);
        colorButton = findViewById(R.id.tod_autonomous_ride_color_button);
        colorButton.setOnClickListener(new ActionClickListener(this, 14));
        passengerActionButton = findViewById(R.id.tod_autonomous_ride_passenger_action_button);
        passengerActionButton.setOnClickListener(new ViewClickListener(this, 20));
        // The list order decides which action goes to which button: the first action goes to
        // button 1 and the second to button 2.
        vehicleActionButtons = Arrays.asList(
                findViewById(R.id.tod_autonomous_ride_vehicle_action_button_1),
                findViewById(R.id.tod_autonomous_ride_vehicle_action_button_2)
        );
        // One listener instance serves both buttons; bind stores each button's
        // TodRideVehicleAction, or null, as the button's tag.
        ConfirmClickListener vehicleActionListener = new ConfirmClickListener(this, 18);
        for (Button button : vehicleActionButtons) {
            button.setOnClickListener(vehicleActionListener);
        }
    }

    @Override
    public final void bind(@NonNull TodRide ride, RideRealTimeInfo rideRealTimeInfo) {
        // Stored for onVehicleAction, which ignores actions while currentRide is null.
        currentRide = ride;
        Context context = getContext();
        AnimationPlayer animationPlayer = ride.animationPlayer;

        // Collects whether any of the hide-or-show views changed visibility. The |= operator does
        // not short-circuit, so every setter still runs; for example, a title that was GONE and
        // now has text makes this true.
        boolean hasPendingLayout = false;
        hasPendingLayout |= setTextOrHide(title, TodRideTexts.getTitle(context, ride, rideRealTimeInfo));
        hasPendingLayout |= setFormattedOrHide(departurePickupTime, TodRideTexts.getPickupTime(context, rideRealTimeInfo));
        hasPendingLayout |= setTextOrHide(subtitle, TodRideTexts.getSubtitle(ride, rideRealTimeInfo));

        TodRideVehicle vehicle = ride.vehicle;
        hasPendingLayout |= setTextOrHide(carModel, vehicle != null ? vehicle.model : null);
        hasPendingLayout |= setTextOrHide(licensePlate, vehicle != null ? vehicle.licensePlate : null);
        // Always set and never hidden, so it takes no part in hasPendingLayout.
        vehicleInfo.setText(TodRideTexts.getVehicleInfo(vehicle));

        TodRideTexts.bindColorButtons(rideRealTimeInfo, colorButton);

        // When the real-time info or its vehicleActions is missing, the empty list leaves every
        // vehicle action button hidden.
        List<TodRideVehicleAction> actions = rideRealTimeInfo != null && rideRealTimeInfo.vehicleActions != null
                ? rideRealTimeInfo.vehicleActions.actions : Collections.emptyList();
        int index = 0;
        for (Button button : vehicleActionButtons) {
            // The index advances only when an action is taken. With actions [FLASH], button 1
            // shows FLASH and button 2 gets a null tag and is hidden; with [BEEP, FLASH], both
            // buttons are shown.
            TodRideVehicleAction action = index < actions.size() ? actions.get(index++) : null;
            // The tag is set even when it is null, which clears an action left by an earlier bind.
            button.setTag(action);
            if (action != null) {
                switch (action) {
                    case BEEP:
                        button.setText(R.string.tod_autonomous_ride_beep);
                        DrawableUtils.setDrawable(button, R.drawable.ic_tod_autonomous_ride_horn_16, 2);
                        button.setVisibility(VISIBLE);
                        break;
                    case FLASH:
                        button.setText(R.string.tod_autonomous_ride_flash);
                        DrawableUtils.setDrawable(button, R.drawable.ic_tod_autonomous_ride_flash_16, 2);
                        button.setVisibility(VISIBLE);
                        break;
                    // Any action other than BEEP or FLASH hides the button, but the button still
                    // keeps that action as its tag.
                    default:
                        button.setVisibility(View.GONE);
                        break;
                }
            } else {
                button.setVisibility(View.GONE);
            }
        }

        Button button = passengerActionButton;
        TextView text = buttonInstruction;
        // Without a ride tag, both the passenger button and its instruction are hidden, which
        // makes isActionHidden return true.
        RideTag rideTag1 = rideRealTimeInfo != null ? rideRealTimeInfo.rideTag : null;
        if (rideTag1 != null) {
            TodRideTexts.bindPassengerAction(button, text, rideTag1);
        } else {
            UiUtils.setVisibility(View.GONE, button, text);
        }

        // Adjust peek height according to action visibility
        int bottomPadding = (int) UiUtils.dpToPxFromResources(context.getResources(), 16.0F);
        // Adds 16dp of bottom padding to the inner motion layout only when the passenger action is
        // hidden; onMeasure separately pads this outer view by 40dp in the same case.
        motionLayout.setPadding(
                motionLayout.getPaddingLeft(),
                motionLayout.getPaddingTop(),
                motionLayout.getPaddingRight(),
                isActionHidden() ? bottomPadding : 0
        );

        // The background and car animations are always started together, so they stay in step.
        if (rideRealTimeInfo == null || !animationStarted) {
            animationPlayer.play(carAnimBg, LocalAnimation.CAR_ARRIVES_BG, UpdateType2.DEFAULT);
            animationPlayer.play(carAnim, LocalAnimation.CAR_ARRIVES_CAR, UpdateType2.DEFAULT);
            animationStarted = true;
        }

        // Only a visibility change resets the cached peek height; text changes that keep the same
        // visibility leave the earlier peek in place.
        if (hasPendingLayout) {
            refreshSheetPeek();
        }
    }

    @NonNull
    @Override
    public MotionLayout getMotionLayout() {
        return motionLayout;
    }

    /**
     * On end, clears carAnim's tag and removes itself from carAnimBg, so it fires once for each
     * time it is registered.
     */
    @NonNull
    public final AnimatorEndListener animationEndListener = new AnimatorEndListener() {
        @Override
        public final void onAnimationEnd(Animator animation) {
            carAnim.setTag(null);
            carAnimBg.removeAnimatorListener(this);
        }
    };

    /**
     * Drives both the 16dp padding set in bind and the 40dp padding that
     * TodMotionLayoutView.onMeasure sets.
     */
    @Override
    public final boolean isActionHidden() {
        return passengerActionButton.getVisibility() == View.GONE;
    }
}
