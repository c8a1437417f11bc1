package com.cytadex.feature.tripplan.preferences.walking;

import androidx.compose.runtime.Composer;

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
        Composer composer = (Composer) composerObj;
        int flags = (Integer) flagsObj;
        if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
            TripPlanWalkingPreferencesActivity tripPlanWalkingPreferencesActivity = this.activity;
            TripPlanWalkingPreferencesViewModel viewModel = (TripPlanWalkingPreferencesViewModel) tripPlanWalkingPreferencesActivity.viewModel.getValue();
            boolean activityChanged = composer.changedInstance(tripPlanWalkingPreferencesActivity);
            Object remembered = composer.rememberedValue();
            if (activityChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = new TripPlanWalkingPreferencesActivity$onCreate$1$1$1(1,
                        tripPlanWalkingPreferencesActivity, TripPlanWalkingPreferencesActivity.class, "",
                        "onUiEvent(Lcom/cytadex/feature/tripplan/preferences/walking/TripWalkingUiEvent;)V", 0);
                composer.updateRememberedValue(remembered);
            }
            WalkingPreferencesScreens.WalkingPreferencesScreen(viewModel, (Function1) (FunctionHandle) remembered, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
