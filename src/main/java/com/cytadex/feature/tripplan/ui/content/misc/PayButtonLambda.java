/*
 * Re-issues a TripPlanPayButton call from four captured values: a modifier, the button's UI state,
 * and the callbacks for the main and secondary clicks. The Composer's int is ignored and fixed
 * flags are sent instead.
 */
package com.cytadex.feature.tripplan.ui.content.misc;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.cytadex.feature.tripplan.model.TripPlanPayButtonUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PayButtonLambda implements Function2 {
    public final Function0<Unit> $onClick;
    public final Function0<Unit> $onSecondaryClick;
    /**
     * Passed first, as the modifier; the UI state comes right after it.
     */
    public final Modifier $this_TripPlanPayButton;
    public final TripPlanPayButtonUiState $this_TripPlanPayButton$1;

    // The int argument is not kept; the call always uses fixed changed flags.
    public PayButtonLambda(Modifier modifier, TripPlanPayButtonUiState tripPlanPayButtonUiState, Function0<Unit> function0, Function0<Unit> function02, int i) {
        this.$this_TripPlanPayButton = modifier;
        this.$this_TripPlanPayButton$1 = tripPlanPayButtonUiState;
        this.$onClick = function0;
        this.$onSecondaryClick = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // 7 goes through updateChangedFlags on every call, whatever the constructor's and invoke's
        // int arguments were.
        TripPlanMiscKt.TripPlanPayButton(this.$this_TripPlanPayButton, this.$this_TripPlanPayButton$1, this.$onClick, this.$onSecondaryClick, composer, RecomposeScopeImplKt.updateChangedFlags(7));
    }
}
