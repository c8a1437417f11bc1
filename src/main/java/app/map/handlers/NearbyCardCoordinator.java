/*
 * Ties a bottom sheet to the map, the app bar, the tab strip and two buttons. The constructor
 * registers a layout listener and a slide callback that both push the sheet's gap into the map
 * fragment, a state callback that keeps the cardHidden and expanded flags and their views in step,
 * and a page listener for nested scrolling. Each bar's elevation follows its enabled flag, so
 * enabling one bar and disabling the other moves the elevation between them.
 */
package app.map.handlers;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.u0_2;
import androidx.camera.core.impl.g0_2;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import app.clicks.ConfirmClickListener;
import app.tasks.ActionRunner;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.cytadex.commons.view.behavior.MyBottomSheetBehavior;
import com.cytadex.commons.view.pager.ViewPager;
import com.cytadex.map.MapFragment;
import com.sanjuan.redtulum.R;

import utils.ContextColorUtils;
import util.Preconditions2;

import logging.Logger;

public final class NearbyCardCoordinator {
    private static final String TAG = "NearbyCardCoordinator";
    @NonNull
    public final MapFragment mapFragment;
    @NonNull
    public final MyBottomSheetBehavior<?> sheetBehavior;
    @NonNull
    public final View appBar;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final View showCardButton;
    @NonNull
    public final TaxiRideFragment host;

    /**
     * Starts null; the taxi button animations do nothing until it is assigned.
     */
    public View taxiButton;
    /**
     * Last hidden state acted on; each new sheet state is compared with it so the button
     * animations only restart on a change.
     */
    public boolean cardHidden;
    /**
     * Last expanded state acted on; true means the tab strip is enabled and the app bar disabled.
     */
    public boolean expanded;


    public NearbyCardCoordinator(@NonNull TaxiRideFragment host, @NonNull MapFragment mapFragment, @NonNull final View sheet,
                          @NonNull final AppBarLayout appBarLayout, @NonNull final TabLayout tabLayout,
                          @NonNull ViewPager viewPager, @NonNull View btnShowCard, Bundle savedInstanceState) {
        BottomSheetBehavior.d_2 bottomSheetCallback = new BottomSheetBehavior.d_2() {
            @Override
            public final void b(@NonNull View bottomSheet, float slideOffset) {
                // Same gap BottomPaddingListener computes, refreshed on every slide step so the
                // inset follows the sheet while it moves.
                View parent = (View) bottomSheet.getParent();
                int bottomPadding = parent.getHeight() - bottomSheet.getTop();
                mapFragment.q2(0, 0, 0, bottomPadding);
            }

            @Override
            public final void c(int newState, @NonNull View bottomSheet) {
                Logger.debug(TAG, "onStateChanged: %s", MyBottomSheetBehavior.name(newState));
                // State 5 is BottomSheetBehavior's hidden state and 3 its expanded state.
                boolean isHidden = newState == 5;

                if (cardHidden != isHidden) {
                    setCardHidden(isHidden);
                }

                boolean isExpanded = newState == 3;
                if (expanded != isExpanded) {
                    View t = tabLayout;
                    View a = appBarLayout;
                    expanded = isExpanded;

                    // Disabling the app bar drops its elevation to zero through its state
                    // animator, while the enabled tab strip takes the raised elevation.
                    if (isExpanded) {
                        a.setEnabled(false);
                        t.setEnabled(true);
                    } else {
                        a.setEnabled(true);
                        t.setEnabled(false);
                    }
                }
            }
        };
        ViewPager.c_2 mOnPageChangeListener = new ViewPager.c_2() {
            @Override
            public final void a(int position) {
                Logger.debug(TAG, "onPageChanged: %s", position);
                // Whatever viewPager.a returns for the new position is cast to View and given to
                // the sheet, so nested scrolling follows the visible page.
                sheetBehavior.setNestedScrollingChildView((View) viewPager.a(position));
            }
        };

        this.host = host;
        Preconditions2.checkNotNull(mapFragment, "mapFragment");
        this.mapFragment = mapFragment;
        MyBottomSheetBehavior behavior = MyBottomSheetBehavior.from(sheet);
        Preconditions2.checkNotNull(behavior, "behavior");
        this.sheetBehavior = behavior;
        Preconditions2.checkNotNull(appBarLayout, "appBar");
        this.appBar = appBarLayout;
        this.tabLayout = tabLayout;
        Preconditions2.checkNotNull(viewPager, "viewPager");
        this.viewPager = viewPager;
        Preconditions2.checkNotNull(btnShowCard, "showCardButton");
        this.showCardButton = btnShowCard;
        this.taxiButton = null;

        // The sheet must already have a parent view, since the layout listener is added to that
        // parent.
        View parent = (View) sheet.getParent();
        parent.addOnLayoutChangeListener(new BottomPaddingListener(this, parent, sheet));
        this.sheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        viewPager.addOnPageChangeListener(mOnPageChangeListener);
        showCardButton.setOnClickListener(new ConfirmClickListener(this, 3));

        float elevation = appBarLayout.getResources().getDimension(R.dimen.elevation_2);

        applyElevation(appBarLayout, elevation);
        tabLayout.setBackgroundColor(ContextColorUtils.resolveAttribute(tabLayout.getContext(), com.sanjuan.redtulum.R.attr.colorSurface).data);
        applyElevation(tabLayout, elevation);
        // Without saved state both flags come from the sheet's current state; Bundle.getBoolean
        // gives false for a missing key. setCardHidden runs unconditionally, so the button
        // animations also start on construction.
        this.setCardHidden(savedInstanceState != null ? savedInstanceState.getBoolean("isHidden") : this.sheetBehavior.getState() == 5);
        boolean expanded = savedInstanceState != null ? savedInstanceState.getBoolean("isExpanded") : this.sheetBehavior.getState() == 3;
        this.expanded = expanded;

        if (expanded){
            appBarLayout.setEnabled(false);
            tabLayout.setEnabled(true);
        } else{
            appBarLayout.setEnabled(true);
            tabLayout.setEnabled(false);
        }
    }

    /**
     * In the enabled state elevation animates to the given value over 150 ms, otherwise to 0. The
     * empty state set matches any state, so it is added last as the fallback; added first it would
     * win every time.
     */
    public static void applyElevation(@NonNull View view, float elevation) {
        StateListAnimator animator = new StateListAnimator();
        animator.addState(new int[]{android.R.attr.state_enabled}, ObjectAnimator.ofFloat(view, "elevation", new float[]{elevation}).setDuration(150L));
        animator.addState(new int[0], ObjectAnimator.ofFloat(view, "elevation", new float[]{0.0F}).setDuration(150L));
        view.setStateListAnimator(animator);
    }

    /**
     * Drives three properties of the taxi button toward 1.0 and queues an ActionRunner built with
     * this and 6.
     */
    public final void showTaxiButton() {
        if (this.taxiButton != null) {
            Logger.debug(TAG, "animateTaxiButtonEnter");

            ViewPropertyAnimatorCompat button = ViewCompat.animate(this.taxiButton);
            button.a(1.0F);
            button.c(1.0F);
            button.d(1.0F);
            button.j(new ActionRunner(this, 6));
        }
    }

    /**
     * Counterpart of showTaxiButton: the same three properties go toward 0.0, with a t0_2 built
     * with this and 5.
     */
    public final void hideTaxiButton() {
        if (this.taxiButton != null) {
            Logger.debug(TAG, "animateTaxiButtonExit");

            ViewPropertyAnimatorCompat button = ViewCompat.animate(this.taxiButton);
            button.a(0.0F);
            button.c(0.0F);
            button.d(0.0F);
            button.i(new androidx.appcompat.widget.t0_2(this, 5));
        }
    }

    public final void setCardHidden(boolean hidden) {
        this.cardHidden = hidden;
        View button = this.showCardButton;

        // Hiding the card drives the show-card button's three properties to 1.0 and calls
        // hideTaxiButton; showing it drives them to 0.0 and calls showTaxiButton, so the two
        // buttons always head toward opposite values.
        if (hidden) {
            Logger.debug(TAG, "animateCardButtonEnter");

            ViewPropertyAnimatorCompat showButton = ViewCompat.animate(button);
            showButton.a(1.0F);
            showButton.c(1.0F);
            showButton.d(1.0F);
            showButton.j(new g0_2(this, 2));
            hideTaxiButton();
        } else {
            Logger.debug(TAG, "animateCardButtonExit");

            ViewPropertyAnimatorCompat showButton = ViewCompat.animate(button);
            showButton.a(0.0F);
            showButton.c(0.0F);
            showButton.d(0.0F);
            showButton.i(new u0_2(this, 4));
            showTaxiButton();
        }
    }
}
