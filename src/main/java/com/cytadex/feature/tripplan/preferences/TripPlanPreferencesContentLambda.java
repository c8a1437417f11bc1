package com.cytadex.feature.tripplan.preferences;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import reflection.FunctionHandle;

public final class TripPlanPreferencesContentLambda implements Function2 {
    // Selects which of the merged lambdas this instance runs.
    public final int lambdaId;
    public final int changed;
    public final Object target;

    public TripPlanPreferencesContentLambda(int changed, TripPlanPreferencesActivity activity) {
        this.lambdaId = 0;
        this.changed = changed;
        this.target = activity;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        int id = this.lambdaId;
        int changedFlags = this.changed;
        Object captured = this.target;
        switch (id) {
            case 0:
                TripPlanPreferencesActivity tripPlanPreferencesActivity = (TripPlanPreferencesActivity) captured;
                Composer composer = (Composer) composerObj;
                int flags = (Integer) flagsObj;
                if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
                    TripPlanPreferencesViewModel viewModel = (TripPlanPreferencesViewModel) tripPlanPreferencesActivity.viewModel.getValue();
                    boolean activityChanged = composer.changedInstance(tripPlanPreferencesActivity);
                    Object remembered = composer.rememberedValue();
                    if (activityChanged || remembered == Composer.Companion.getEmpty()) {
                        remembered = new TripPlanPreferencesActivity$onCreate$1$1$1(1,
                                tripPlanPreferencesActivity, TripPlanPreferencesActivity.class, "",
                                "onUiEvent(Lcom/cytadex/feature/tripplan/preferences/TripPlanPreferencesUiEvent;)V",
                                0);
                        composer.updateRememberedValue(remembered);
                    }
                    TripPlanPreferencesScreenKt.TripPlanPreferencesScreen(changedFlags, viewModel, (Function1) (FunctionHandle) remembered, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Function1 function1 = (Function1) captured;
                ((Integer) flagsObj).intValue();
                TripPlanPreferencesScreenKt.PreferencesActionButton(function1, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }

    public TripPlanPreferencesContentLambda(int changed, Function1 onEvent) {
        this.lambdaId = 1;
        this.target = onEvent;
        this.changed = changed;
    }
}
