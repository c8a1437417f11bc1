/*
 * Base for bottom-sheet state views whose content is a MotionLayout that moves between a collapsed
 * start state and an expanded end state. onMeasure measures the motion layout in its start state
 * to get the peek height and in its end state to get a fixed height, and keeps these values until
 * refreshSheetPeek resets peekHeight to -1. Subclasses supply getMotionLayout and may override
 * isActionHidden, and setSlideOffset turns the sheet's slide into motion progress. The static
 * helpers report visibility changes, so that a subclass's bind knows when to call
 * refreshSheetPeek.
 */
package com.cytadex.app.tod.bottomsheet.stateviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;

import sheet.DestinationFragment;
import sheet.TodHeadingToPickupPresenter;

import com.cytadex.app.tod.bottomsheet.TodRideBottomSheet;
import com.cytadex.app.tod.model.TodRide;
import com.cytadex.app.tod.model.TodRideVehicleAction;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.commons.view.FormatTextView;

import realtime.RideRealTimeInfo;
import rides.RideActionListener;

import util.ObjectEquality;

public abstract class TodMotionLayoutView extends FrameLayout implements TodHeadingToPickupPresenter {

    /**
     * -1 means not measured; onMeasure recomputes the value on any pass that finds -1 here.
     */
    public int peekHeight = -1;

    /**
     * Set by bind; onVehicleAction does nothing while it is null.
     */
    public TodRide currentRide;

    public TodMotionLayoutView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodMotionLayoutView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public final View asView() {
        return this;
    }

    @Override
    public void bind(@NonNull TodRide ride, RideRealTimeInfo rideRealTimeInfo) {
        // Subclasses that override bind must set currentRide themselves if they do not call this.
        currentRide = ride;
    }

    public boolean isActionHidden() {
        return false;
    }

    @NonNull
    public abstract MotionLayout getMotionLayout();

    @Override
    public int getPeekHeight() {
        return peekHeight;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure the start and end states only while the peek height is unknown
        if (peekHeight == -1) {
            MotionLayout motionLayout = getMotionLayout();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) motionLayout.getLayoutParams();
            // Switched back to WRAP_CONTENT before measuring, so a fixed expanded height left from
            // an earlier pass does not limit the start-state measurement.
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            // start and oldStart read the same value. A transition from start to start makes the
            // motion layout measure using the start constraint set only.
            int start = motionLayout.getStartState();
            int oldStart = motionLayout.getStartState();
            int oldEnd = motionLayout.getEndState();

            // Assign start to emulate start State
            motionLayout.setTransition(start, start);
            measureChild(motionLayout, widthMeasureSpec, heightMeasureSpec);
            // The collapsed height becomes the peek; for example, a start state measuring 240px
            // gives a peekHeight of 240.
            int peekHeight = motionLayout.getMeasuredHeight();
            // Restore state
            motionLayout.setTransition(oldStart, oldEnd);
            this.peekHeight = peekHeight;

            // Read after the first restore, so this is the motion layout's real end state.
            int end = motionLayout.getEndState();
            oldStart = motionLayout.getStartState();
            oldEnd = motionLayout.getEndState();

            // Assign end to emulate end State
            motionLayout.setTransition(end,  end);
            measureChild(motionLayout, widthMeasureSpec, heightMeasureSpec);
            int expandedHeight = motionLayout.getMeasuredHeight();
            // Restore state
            motionLayout.setTransition(oldStart, oldEnd);
            // Fixes the motion layout at its expanded height, so later measures use that height
            // instead of wrapping whatever state it is currently in.
            layoutParams.height = expandedHeight;
            motionLayout.setLayoutParams(layoutParams);
        }

        // Adjust peek height according to action visibility
        int actionInvisiblePadding = (int) UiUtils.dpToPx(getContext(), 40.0F);
        // Set before super.onMeasure, so the 40dp bottom padding for a hidden action is part of
        // this pass's measured size.
        setPadding(
                getPaddingLeft(),
                getPaddingTop(),
                getPaddingRight(),
                !isActionHidden() ? 0 : actionInvisiblePadding
        );

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setSlideOffset(float offset) {
        // The sheet's slide offset is passed straight through as the motion layout's progress.
        getMotionLayout().setProgress(offset);
    }

    /**
     * Only resets the cached value; the new peek is measured on the next onMeasure. If the parent
     * is a TodRideBottomSheet with a state holder, it also runs a DestinationFragment once that
     * holder's state view is laid out; otherwise it only resets.
     */
    public final void refreshSheetPeek() {
        // Reset so the peek height is measured again
        peekHeight = -1;
        ViewParent viewParent = getParent();
        if (viewParent instanceof TodRideBottomSheet) {
            TodRideBottomSheet todRideBottomSheet = (TodRideBottomSheet) viewParent;
            TodRideBottomSheet.StateHolder viewHolder = todRideBottomSheet.stateHolder;
            if (viewHolder == null) {
                return;
            }
            View view = viewHolder.stateView.asView();
            UiUtils.runWhenLaidOut(view, new DestinationFragment(todRideBottomSheet, viewHolder, view));
        }
    }

    /**
     * Any argument that ObjectEquality reports as equal to null hides the view, and then the
     * arguments are not applied. Returns whether visibility changed: a VISIBLE view given (time,
     * null) becomes GONE and returns true. An empty argument list shows the view.
     */
    public static boolean setFormattedOrHide(@NonNull FormatTextView textView, Object... args) {
        int visibility = textView.getVisibility();
        int idx = -1;
        for (int i = 0; i < args.length; i++) {
            if (ObjectEquality.areEqual(args[i], null)) {
                idx = i;
                break;
            }
        }
        if (idx < 0) {
            textView.setArguments(args);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        return visibility != textView.getVisibility();
    }

    /**
     * Returns whether UiUtils.setTextOrVisibility changed the view's visibility, with GONE as the
     * visibility it passes in.
     */
    public static boolean setTextOrHide(@NonNull TextView textView, CharSequence text) {
        int visibility = textView.getVisibility();
        UiUtils.setTextOrVisibility(textView, text, View.GONE);
        return visibility != textView.getVisibility();
    }

    /** Hands the passenger's vehicle action on to the sheet's ride action listener. */
    public final void onVehicleAction(@NonNull TodRideVehicleAction action) {
        // Does nothing when there is no bound ride, when the parent is not a TodRideBottomSheet,
        // or when the sheet has no listener.
        ViewParent parent = getParent();
        if (currentRide != null && parent instanceof TodRideBottomSheet) {
            RideActionListener listener = ((TodRideBottomSheet) parent).rideActionListener;
            if (listener != null) {
                listener.onVehicleAction(currentRide, action);
            }
        }
    }

    public TodRide getCurrentRide() {
        return currentRide;
    }
}
