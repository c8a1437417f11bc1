/*
 * Shows an autonomous ride heading to drop-off: a title and subtitle, two slots for air
 * conditioning and audio controls, vehicle details when there are no controls, and two layered
 * Lottie car animations. Each slot pairs a chip with a list item. Both views share one click
 * listener and carry the slot's action as their tag. On the first bind, or on any bind without
 * realtime info, one-shot start-ride animations play. When the background one ends, a
 * self-removing listener switches both views to looping driving animations.
 */
package com.cytadex.app.tod.bottomsheet.stateviews;

import actions.ActionClickListener;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;

import animators.AnimatorEndListener;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.chip.Chip;
import com.cytadex.app.animation.AnimationPlayer;
import com.cytadex.app.animation.LocalAnimation;
import com.cytadex.app.tod.TodRideTexts;
import com.cytadex.app.tod.model.TodRide;
import com.cytadex.app.tod.model.TodRideVehicle;
import com.cytadex.app.tod.model.TodRideVehicleAC;
import com.cytadex.app.tod.model.TodRideVehicleAction;
import com.cytadex.app.tod.model.TodRideVehicleAudio;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.design.view.list.ListItemView;
import com.sanjuan.redtulum.R;

import app.lottie.UpdateType2;

import realtime.RideRealTimeInfo;
import realtime.TodRideVehicleActions;

import utils.ContextColorUtils;
import util.LocationPair;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import collections.CollectionUtils;

import graphics.DrawableLoader;

/**
 * This widget is a state view to display autonomous ride car ride.
 */
public class TodAutonomousRideHeadingDropOffView extends TodMotionLayoutView {

    /**
     * Zero, used as the default style attribute and as the first index into the action list.
     */
    public static final int DEFAULT_VALUE = 0;

    @NonNull
    public final MotionLayout motionLayout;

    @NonNull
    public final LottieAnimationView carBgAnimationView;

    @NonNull
    public final LottieAnimationView carAnimationView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView carModelView;

    @NonNull
    public final TextView licensePlateView;

    @NonNull
    public final TextView vehicleInfoView;

    /**
     * A fixed two-element list built once in the constructor; its order decides which action goes
     * to which slot.
     */
    @NonNull
    public final List<LocationPair<Chip, ListItemView>> actionItems;

    /**
     * Set after the start animations are first played and never cleared in this class, so later
     * binds with realtime info leave the running animations alone.
     */
    public boolean animationsStarted;

    /**
     * Kept as a field so bindRide can remove and re-add the same instance.
     */
    private final AnimatorEndListener removeListenerOnEnd;

    public TodAutonomousRideHeadingDropOffView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, DEFAULT_VALUE);
    }

    public TodAutonomousRideHeadingDropOffView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When the background start animation ends, both views switch to the endlessly looping
        // driving animations. The listener then removes itself, so this happens once per start. With no
        // current ride it returns before removing itself and stays registered for the next end.
        removeListenerOnEnd = new AnimatorEndListener() {
            @Override
            public final void onAnimationEnd(@NonNull Animator animation) {
                final LottieAnimationView bgAnimationView = carBgAnimationView;
                final TodRide ride = getCurrentRide();
                if (ride == null) {
                    return;
                }
                final AnimationPlayer player = ride.animationPlayer;
                player.play(bgAnimationView, LocalAnimation.CAR_DRIVES_BG, new UpdateType2(Animation.INFINITE));
                player.play(carAnimationView, LocalAnimation.CAR_DRIVES_CAR, new UpdateType2(Animation.INFINITE));
                // Removing the listener makes the switch happen once per start; bindRide re-adds
                // it whenever it replays the start animations.
                bgAnimationView.removeAnimatorListener(this);
            }
        };

        inflate(context, R.layout.tod_autonomous_ride_heading_to_drop_off_view, this);

        motionLayout = findViewById(R.id.container);
        carBgAnimationView = findViewById(R.id.tod_autonomous_ride_car_anim_bg);
        // Registered here as well as in bindRide, but bindRide removes it before adding, so it is
        // never registered twice.
        carBgAnimationView.addAnimatorListener(removeListenerOnEnd);
        carAnimationView = findViewById(R.id.tod_autonomous_ride_car_anim);
        titleView = findViewById(R.id.tod_autonomous_ride_title);
        subtitleView = findViewById(R.id.tod_autonomous_ride_subtitle);
        carModelView = findViewById(R.id.tod_autonomous_ride_car_model);
        licensePlateView = findViewById(R.id.tod_autonomous_ride_license_plate);
        vehicleInfoView = findViewById(R.id.tod_autonomous_ride_vehicle_info);

        actionItems = Arrays.asList(
                new LocationPair<>((Chip) findViewById(R.id.tod_autonomous_ride_button_1), (ListItemView) findViewById(R.id.tod_autonomous_ride_action_1)),
                new LocationPair<>((Chip) findViewById(R.id.tod_autonomous_ride_button_2), (ListItemView) findViewById(R.id.tod_autonomous_ride_action_2))
        );

        // One listener instance serves both views of every slot.
        final OnClickListener actionListener = new ActionClickListener(this, 12);
        for (LocationPair<Chip, ListItemView> itemView : actionItems) {
            itemView.first.setOnClickListener(actionListener);
            itemView.second.setOnClickListener(actionListener);
        }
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
        final TodRideVehicleActions vehicleActions = realTimeInfo != null ? realTimeInfo.vehicleActions : null;

        final AnimationPlayer animations = ride.animationPlayer;
        UiUtils.setTextOrGone(titleView, TodRideTexts.getTitle(context, ride, realTimeInfo));
        UiUtils.setTextOrGone(subtitleView, TodRideTexts.getSubtitle(ride, realTimeInfo));

        // With no vehicle actions the list is empty, so every slot below gets a null action and is
        // hidden.
        final List<TodRideVehicleAction> vehicleActionsList = vehicleActions != null ? vehicleActions.actions : Collections.emptyList();
        int index = DEFAULT_VALUE;
        for (LocationPair<Chip, ListItemView> item : actionItems) {
            // The index advances only when an action is taken, so slot i gets action i and actions
            // past the second are not shown. For example, with the actions [AUDIO], the first slot
            // shows audio and the second is hidden with a null tag.
            final TodRideVehicleAction action = index < vehicleActionsList.size() ? vehicleActionsList.get(index++) : null;
            // Both views get the slot's action as their tag, even when the slot ends up hidden.
            item.first.setTag(action);
            item.second.setTag(action);

            if (action == null || vehicleActions == null) {
                UiUtils.setVisibility(GONE, item.first, item.second);
                continue;
            }

            switch (action) {
                case AC:
                    final TodRideVehicleAC ac = vehicleActions.ac;
                    // An AC action without AC state hides the slot instead of showing empty
                    // values.
                    if (ac == null) {
                        UiUtils.setVisibility(GONE, item.first, item.second);
                        continue;
                    }

                    final boolean acOn = ac.on;
                    final Context acContext = item.second.getContext();
                    // When AC is on, the temperature is formatted into the AC string; when it is
                    // off, the fixed off text is used. The chip and the list item share the
                    // result.
                    final String acText = acOn ? acContext.getString(R.string.tod_autonomous_ride_ac_temp, ac.temperature) : acContext.getString(R.string.tod_ac_off);
                    item.second.setIcon(R.drawable.ic_tod_autonomous_ride_ac_24_on_surface);
                    item.second.setText(R.string.tod_autonomous_ride_ac);
                    // The accessory text is set here, and the next line colors it: the primary
                    // color while AC is on and the high-emphasis surface color while it is off.
                    // That cast assumes the accessory view is a TextView.
                    item.second.setAccessoryText(acText);
                    ((TextView) item.second.getAccessoryView()).setTextColor(ContextColorUtils.resolveAttribute(acContext, acOn ? R.attr.colorPrimary : R.attr.colorOnSurfaceEmphasisHigh).data);
                    item.first.setChipIcon(DrawableLoader.load(item.first.getContext(), R.drawable.ic_tod_autonomous_ride_ac_16));
                    item.first.setText(acText);
                    // The chip's selected state mirrors whether AC is on.
                    item.first.setSelected(acOn);
                    UiUtils.setVisibility(VISIBLE, item.first, item.second);
                    // continue skips the hide step after the switch, so only handled actions with
                    // state stay visible.
                    continue;
                case AUDIO:
                    final TodRideVehicleAudio audio = vehicleActions.audio;
                    if (audio == null) {
                        UiUtils.setVisibility(GONE, item.first, item.second);
                        continue;
                    }

                    final boolean audioOn = audio.on;
                    final Context audioContext = item.second.getContext();
                    // Music on or off picks one of two fixed strings; unlike AC, there is no value
                    // to format.
                    final String audioText = audioContext.getString(audioOn ? R.string.tod_autonomous_ride_music_on : R.string.tod_autonomous_ride_music_off);
                    item.second.setIcon(R.drawable.ic_tod_autonomous_ride_music_24_on_surface);
                    item.second.setText(R.string.tod_autonomous_ride_music);
                    item.second.setAccessoryText(audioText);
                    ((TextView) item.second.getAccessoryView()).setTextColor(ContextColorUtils.resolveAttribute(audioContext, audioOn ? R.attr.colorPrimary : R.attr.colorOnSurfaceEmphasisHigh).data);
                    item.first.setChipIcon(DrawableLoader.load(item.first.getContext(), R.drawable.ic_tod_autonomous_ride_music_16));
                    item.first.setText(audioText);
                    item.first.setSelected(audioOn);
                    UiUtils.setVisibility(VISIBLE, item.first, item.second);
                    continue;
            }

            // Any action value the switch does not handle hides both views of the slot.
            UiUtils.setVisibility(GONE, item.first, item.second);
        }

        final TodRideVehicle vehicle = ride.vehicle;
        // Vehicle details and actions are exclusive. Details show only when the action list is
        // empty and a vehicle exists, and a non-empty list hides them even if no slot ended up
        // visible.
        if (!CollectionUtils.isEmpty(vehicleActionsList) || vehicle == null) {
            UiUtils.setVisibility(GONE, carModelView, licensePlateView, vehicleInfoView);
        } else {
            carModelView.setText(vehicle.model);
            licensePlateView.setText(vehicle.licensePlate);
            vehicleInfoView.setText(TodRideTexts.getVehicleInfo(vehicle));
            UiUtils.setVisibility(VISIBLE, carModelView, licensePlateView, vehicleInfoView);
        }

        // Restarts the animations on a bind without realtime info or on the first bind; later
        // realtime binds leave the looping animations running.
        if (realTimeInfo == null || !animationsStarted) {
            // Removing before adding keeps exactly one registration. The listener may still be
            // attached from the constructor, or from an earlier start whose end handler returned
            // early without a ride.
            carBgAnimationView.removeAnimatorListener(removeListenerOnEnd);
            carBgAnimationView.addAnimatorListener(removeListenerOnEnd);
            // These start animations use the default update type, unlike the infinite looping ones
            // the end listener plays.
            animations.play(carBgAnimationView, LocalAnimation.START_RIDE_BG, UpdateType2.DEFAULT);
            animations.play(carAnimationView, LocalAnimation.START_RIDE_CAR, UpdateType2.DEFAULT);
            animationsStarted = true;
        }
    }

    @Override
    public final boolean isActionHidden() {
        // Only the list item of each slot is checked; the chip's visibility does not count.
        for (LocationPair<Chip, ListItemView> itemView : actionItems) {
            if (itemView.second.getVisibility() == VISIBLE) {
                return false;
            }
        }
        // Returns true when neither list item is visible; for example, with no vehicle actions
        // both slots are gone.
        return true;
    }
}
