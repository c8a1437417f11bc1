package com.cytadex.feature.tripplan.history.collection;

import funcref.FunctionRef;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

/**
 * Fragment content. The view model is read from viewModelLazy on every composition that is not
 * skipped.
 */
public final class HistoryTripPlanCollectionFragmentContent implements Function2 {
    public final HistoryTripPlanCollectionFragment fragment;

    public HistoryTripPlanCollectionFragmentContent(HistoryTripPlanCollectionFragment historyTripPlanCollectionFragment) {
        this.fragment = historyTripPlanCollectionFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int changedFlags = (Integer) obj2;
        // The second argument is (changedFlags & 3) != 2. For example, changedFlags 2 or 6 gives
        // false, and 0, 1 or 3 gives true.
        if (composer.shouldExecute(changedFlags & 1, (changedFlags & 3) != 2)) {
            HistoryTripPlanCollectionFragment historyTripPlanCollectionFragment = this.fragment;
            HistoryTripPlanCollectionViewModel viewModel = (HistoryTripPlanCollectionViewModel) historyTripPlanCollectionFragment.viewModelLazy.getValue();
            boolean changed = composer.changedInstance(historyTripPlanCollectionFragment);
            Object remembered = composer.rememberedValue();
            // Create and remember the UI event handler only when the fragment changed or nothing is cached yet
            if (changed || remembered == Composer.Companion.getEmpty()) {
                // A reference to the fragment's onUiEvent. Reusing the cached one passes the same
                // instance down while the fragment stays the same.
                HistoryTripPlanCollectionFragment$onCreateView$1$1$1 onUiEvent = new HistoryTripPlanCollectionFragment$onCreateView$1$1$1(1, historyTripPlanCollectionFragment, HistoryTripPlanCollectionFragment.class, "onUiEvent", "onUiEvent(Lcom/cytadex/feature/tripplan/history/collection/HistoryTripPlanCollectionUiEvent;)V", 0);
                composer.updateRememberedValue(onUiEvent);
                remembered = onUiEvent;
            }
            HistoryCollectionContent.HistoryTripPlanCollection(viewModel, (Function1) (FunctionRef) remembered, null, composer, 0);
        } else {
            // Runs when composer.o returns false. No content is built on this path.
            composer.skipToGroupEnd();
        }
        return Unit.a;
    }
}
