/*
 * Stores every argument of ItinerariesResultsContent except the composer, and when invoked replays
 * that call with the composer it receives. The replayed call gets the same results, search params,
 * callbacks, list state and offset. The flags it passes are the stored value with bit 0 set,
 * adjusted by updateChangedFlags.
 */
package com.cytadex.feature.tripplan.itineraries;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.lazy.LazyListState;

import com.cytadex.feature.tripplan.model.TripPlanActionData;
import com.cytadex.feature.tripplan.model.TripPlanState2;

import kotlin.jvm.functions.Function3;
import taxi.TaxiLaunchParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ItinerariesListLambda implements Function2 {
    public final TripPlanState2.TripPlanResults results;
    public final TripPlanActionData.RideHailing searchParams;
    public final TaxiLaunchParams mapController;
    public final Function1 onUiEvent;
    public final Function3 onAction;
    public final androidx.compose.ui.Modifier modifier;
    /**
     * The same LazyListState object is handed back on each replay, so the scroll position it holds
     * carries over between recompositions.
     */
    public final LazyListState listState;
    /**
     * This value is forwarded as the float argument of ItinerariesResultsContent.
     */
    public final float offset;
    public final int flags;

    public ItinerariesListLambda(TripPlanState2.TripPlanResults tripPlanResults, TripPlanActionData.RideHailing tripPlanSearchParams, TaxiLaunchParams itineraryMapController, Function1 function1, Function3 onAction, androidx.compose.ui.Modifier modifier, LazyListState lazyListState, float offset, int flags) {
        this.results = tripPlanResults;
        this.searchParams = tripPlanSearchParams;
        this.mapController = itineraryMapController;
        this.onUiEvent = function1;
        this.onAction = onAction;
        this.modifier = modifier;
        this.listState = lazyListState;
        this.offset = offset;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer, or the cast below throws.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // The trailing 0 fills the last integer parameter of ItinerariesResultsContent, after the
        // adjusted flags.
        ItinerariesScreenKt.ItinerariesResultsContent(this.results, this.searchParams, this.mapController, this.onUiEvent, this.onAction, this.modifier, this.listState, this.offset, composer, updatedFlags, 0);
        return Unit.INSTANCE;
    }
}
