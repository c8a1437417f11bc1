package com.cytadex.feature.tripplan.preferences.walking;

import androidx.compose.runtime.i_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import reflection.FunctionHandle;

public final class TripPlanWalkingPreferencesContent implements Function2 {
    public final TripPlanWalkingPreferencesActivity activity;

    public TripPlanWalkingPreferencesContent(TripPlanWalkingPreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        i_2 composer = (i_2) composerObj;
        int flags = (Integer) flagsObj;
        if (composer.o(flags & 1, (flags & 3) != 2)) {
            TripPlanWalkingPreferencesActivity tripPlanWalkingPreferencesActivity = this.activity;
            TripPlanWalkingPreferencesViewModel viewModel = (TripPlanWalkingPreferencesViewModel) tripPlanWalkingPreferencesActivity.viewModel.getValue();
            boolean activityChanged = composer.y(tripPlanWalkingPreferencesActivity);
            Object remembered = composer.w();
            if (activityChanged || remembered == i_2.a_2.a) {
                remembered = new TripPlanWalkingPreferencesActivity$onCreate$1$1$1(1,
                        tripPlanWalkingPreferencesActivity, TripPlanWalkingPreferencesActivity.class, "",
                        "onUiEvent(Lcom/cytadex/feature/tripplan/preferences/walking/TripWalkingUiEvent;)V", 0);
                composer.p(remembered);
            }
            WalkingPreferencesScreens.WalkingPreferencesScreen(viewModel, (Function1) (FunctionHandle) remembered, composer, 0);
        } else {
            composer.D();
        }
        return Unit.INSTANCE;
    }
}
