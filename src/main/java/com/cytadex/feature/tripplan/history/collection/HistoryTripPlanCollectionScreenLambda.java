/*
 * Stores a view model, an event callback and a modifier, and when invoked with a composer re-runs
 * HistoryTripPlanCollection with them, returning Unit.
 */
package com.cytadex.feature.tripplan.history.collection;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HistoryTripPlanCollectionScreenLambda implements Function2 {
    public final HistoryTripPlanCollectionViewModel viewModel;
    public final Function1 onUiEvent;
    public final androidx.compose.ui.Modifier modifier;

    public HistoryTripPlanCollectionScreenLambda(HistoryTripPlanCollectionViewModel historyTripPlanCollectionViewModel, Function1 function1, androidx.compose.ui.Modifier modifier, int changed) {
        this.viewModel = historyTripPlanCollectionViewModel;
        this.onUiEvent = function1;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer, or the cast on the next line throws.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // These flags are built from the constant 1, with bit 0 as the force marker, and then
        // adjusted by updateChangedFlags.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        HistoryCollectionContentKt.HistoryTripPlanCollection(this.viewModel, this.onUiEvent, this.modifier, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
