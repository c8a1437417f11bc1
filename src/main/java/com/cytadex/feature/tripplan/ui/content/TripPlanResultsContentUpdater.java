/*
 * Holds every argument of one TripPlanResultsContent call and replays that call when invoked with
 * a Composer, so the results content can be composed again with the same state, search parameters,
 * controller, callbacks, scroll modifier, scroll state and spacing. The generic invoke unboxes its
 * two arguments and forwards to the typed invoke, which ignores its own int and sends the stored
 * flags instead.
 */
package com.cytadex.feature.tripplan.ui.content;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.cytadex.feature.tripplan.model.TripPlanActionData;
import com.cytadex.feature.tripplan.model.TripPlanState2;

import kotlin.jvm.functions.Function3;

import taxi.TaxiLaunchParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TripPlanResultsContentUpdater implements Function2 {
    public final float $blockSpacer;
    /**
     * Changed flags captured from the first call; invoke sets the lowest bit before passing them
     * on, so 6 becomes 7.
     */
    public final int $changed;
    /**
     * Default mask, passed through unchanged as the last argument of TripPlanResultsContent.
     */
    public final int $default;
    public final Function1 $onSelect;
    public final TripPlanActionData.RideHailing $params;
    public final Modifier $scrollModifier;
    public final LazyListState $scrollState;
    public final Function3 $snackBar;
    public final TripPlanState2.TripPlanResults $state;
    public final TaxiLaunchParams $uiController;

    public TripPlanResultsContentUpdater(TripPlanState2.TripPlanResults tripPlanResults, TripPlanActionData.RideHailing tripPlanSearchParams, TaxiLaunchParams itineraryMapController, Function1 function1, Function3 triFunction, Modifier modifier, LazyListState lazyListState, float f, int i, int i2) {
        this.$state = tripPlanResults;
        this.$params = tripPlanSearchParams;
        this.$uiController = itineraryMapController;
        this.$onSelect = function1;
        this.$snackBar = triFunction;
        this.$scrollModifier = modifier;
        this.$scrollState = lazyListState;
        this.$blockSpacer = f;
        this.$changed = i;
        this.$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 a non-null Integer, otherwise a cast or unboxing
        // exception is thrown before anything is composed.
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The int i from the Composer is unused; only the stored $changed, with bit 1 ORed in and
        // passed through updateChangedFlags, reaches the call.
        TripPlanResultsContentKt.TripPlanResultsContent(this.$state, this.$params, this.$uiController, this.$onSelect, this.$snackBar, this.$scrollModifier, this.$scrollState, this.$blockSpacer, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), this.$default);
    }
}
