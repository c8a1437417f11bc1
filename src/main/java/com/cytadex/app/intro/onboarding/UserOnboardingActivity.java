package com.cytadex.app.intro.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cytadex.app.CytadexAppActivity;
import com.cytadex.app.home.HomeActivity;
import com.cytadex.app.home.tab.HomeTab;
import com.sanjuan.redtulum.R;

import app.ui.MicroMobilityOnboardingFragment;
import app.ui.TransitTypesOnboardingFragment;

/**
 * The user onboarding that the home screen opens at start for {@link OnboardingType#USER}: its steps
 * one after another, each step moving it on; after the last it opens the home screen.
 */
public class UserOnboardingActivity extends CytadexAppActivity {

    /** The steps in order. */
    public static final Class<?>[] STEPS = {TransitTypesOnboardingFragment.class, MicroMobilityOnboardingFragment.class};

    /** The step shown, -1 before the first. */
    public int step = -1;

    @NonNull
    public static Intent createIntent(@NonNull Context context) {
        return new Intent(context, UserOnboardingActivity.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);
        if (savedInstanceState != null) {
            step = savedInstanceState.getInt("step", -1);
        } else {
            showNextStep();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("step", step);
    }

    /** Shows the step after the one shown; after the last, the home screen. */
    @SuppressWarnings("unchecked")
    public void showNextStep() {
        step++;
        if (step < STEPS.length) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, (Class<? extends Fragment>) STEPS[step], null)
                    .commit();
            return;
        }
        startActivity(HomeActivity.createIntent(this, null, HomeTab.DASHBOARD, 0).putExtra("SUPPRESS_ONBOARDING", true));
        finish();
    }
}
