package com.cytadex.feature.tripplan.ui.options;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.ui.button.ButtonVariantsKt;

import com.cytadex.data.tripplan.model.TripPlanTime;
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.analytics.flow.AnalyticsEventReporter;
import androidx.compose.runtime.Composer;

/**
 * Draws the time toggle button; its click action is kept until reporter, mode or menuState
 * changes.
 */
public final class TripPlanBottomSheetContent implements Function2 {
    public final AnalyticsEventReporter reporter;
    public final TripPlanContentUiMode mode;
    public final MutableState menuState;
    public final TripPlanTime time;
    public final State labelState;

    public TripPlanBottomSheetContent(AnalyticsEventReporter reporter, TripPlanContentUiMode tripPlanContentUiMode, MutableState menuState, TripPlanTime tripPlanTime, State labelState) {
        this.reporter = reporter;
        this.mode = tripPlanContentUiMode;
        this.menuState = menuState;
        this.time = tripPlanTime;
        this.labelState = labelState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object flagsObject) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
        int flags = (Integer) flagsObject;
        // Drawing happens only when this check on flag bits 0 and 1 passes; otherwise the else
        // branch calls composer.skipToGroupEnd().
        if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
            AnalyticsEventReporter reporter = this.reporter;
            boolean changed = composer.changedInstance(reporter);
            TripPlanContentUiMode mode = this.mode;
            // mode is compared by ordinal, so only a different enum constant counts as a change.
            boolean changed2 = changed | composer.changed(mode.ordinal());
            MutableState menuState = this.menuState;
            boolean changed3 = changed2 | composer.changed(menuState);
            Object rememberedValue = composer.rememberedValue();
            if (changed3 || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new OptionsClickAction(reporter, menuState, mode);
                composer.updateRememberedValue(rememberedValue);
            }
            TripPlanTime time = this.time;
            // The toggle shows as checked whenever the chosen time is not the default; labelState
            // goes to the content lambda.
            ButtonVariantsKt.ToggleButton((Function0) rememberedValue, null, false, !time.isNow(), null, null, null,
                    ComposableLambdaKt.rememberComposableLambda(-296158480, true, new TripPlanTimeButtonContent(time, this.labelState), composer, 54), composer, 12582912);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
