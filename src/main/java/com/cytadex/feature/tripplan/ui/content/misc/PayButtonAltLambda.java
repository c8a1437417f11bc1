/*
 * Replays one TripPlanPayButton call with a stored modifier, pay-button UI state and the primary
 * and secondary click callbacks. It calls the same function, with the same argument order and the
 * same fixed flags, as PayButtonLambda.
 */
package com.cytadex.feature.tripplan.ui.content.misc;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.cytadex.feature.tripplan.model.TripPlanPayButtonUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PayButtonAltLambda implements Function2 {
    public final Function0<Unit> $onClick;
    public final Function0<Unit> $onSecondaryClick;
    public final Modifier $this_TripPlanPayButtonAlt;
    public final TripPlanPayButtonUiState $this_TripPlanPayButtonAlt$1;

    // The int argument is not kept; the call always uses fixed changed flags.
    public PayButtonAltLambda(Modifier modifier, TripPlanPayButtonUiState tripPlanPayButtonUiState, Function0<Unit> function0, Function0<Unit> function02, int i) {
        this.$this_TripPlanPayButtonAlt = modifier;
        this.$this_TripPlanPayButtonAlt$1 = tripPlanPayButtonUiState;
        this.$onClick = function0;
        this.$onSecondaryClick = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Flags are fixed at 7 and not taken from the constructor's int or from invoke's int, so
        // every replay passes the same value.
        TripPlanMiscKt.TripPlanPayButton(this.$this_TripPlanPayButtonAlt, this.$this_TripPlanPayButtonAlt$1, this.$onClick, this.$onSecondaryClick, composer, RecomposeScopeImplKt.updateChangedFlags(7));
    }
}
