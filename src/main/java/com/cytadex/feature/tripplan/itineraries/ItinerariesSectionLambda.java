/*
 * Stores the inputs for ItinerariesSection and, when invoked with a composer, calls it again with
 * the stored content state, search params, map controller, both callbacks, modifier and offset,
 * returning Unit.
 */
package com.cytadex.feature.tripplan.itineraries;

import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cytadex.feature.tripplan.model.TripPlanActionData;

import kotlin.jvm.functions.Function3;
import taxi.TaxiLaunchParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition callback for ItinerariesSection, using the content state and the captured
 * offset.
 */
public final class ItinerariesSectionLambda implements Function2 {
    /**
     * The field is named viewModel but typed ContentState, and it is passed to ItinerariesSection
     * as that call's first argument.
     */
    public final ContentState viewModel;
    public final TripPlanActionData.RideHailing searchParams;
    public final TaxiLaunchParams mapController;
    public final Function1 onUiEvent;
    public final Function3 onAction;
    public final androidx.compose.ui.Modifier modifier;
    public final float offset;

    public ItinerariesSectionLambda(ContentState linesSuggestionsViewModel, TripPlanActionData.RideHailing tripPlanSearchParams, TaxiLaunchParams itineraryMapController, Function1 function1, Function3 onAction, androidx.compose.ui.Modifier modifier, float offset, int changed) {
        this.viewModel = linesSuggestionsViewModel;
        this.searchParams = tripPlanSearchParams;
        this.mapController = itineraryMapController;
        this.onUiEvent = function1;
        this.onAction = onAction;
        this.modifier = modifier;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer, or the cast on the next line throws.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // These flags are built from the constant 1, with bit 0 set as the forced-restart marker,
        // and then adjusted by updateChangedFlags.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        ItinerariesScreenKt.ItinerariesSection(this.viewModel, this.searchParams, this.mapController, this.onUiEvent, this.onAction, this.modifier, this.offset, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
