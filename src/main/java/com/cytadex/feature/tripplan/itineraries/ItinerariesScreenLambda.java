/*
 * Replays one of two composable calls that share search params, map controller, callbacks and
 * modifier. Kind 0 passes the subject as an ItinerariesViewModel to ItinerariesScreen, and any
 * other kind passes it as a TripPlanUiState.Success to TripPlanAnimatedContent. The shared
 * arguments are stored as typed fields and reused by both branches, while only subject changes
 * type with kind. Each call gets flags built from the constant 1 through updateChangedFlags.
 */
package com.cytadex.feature.tripplan.itineraries;

import tripplan.actions.TripPlanComposablesKt;

import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cytadex.feature.tripplan.model.TripPlanActionData;
import com.cytadex.feature.tripplan.model.TripPlanUiState;

import kotlin.jvm.functions.Function3;
import taxi.TaxiLaunchParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ItinerariesScreenLambda implements Function2 {
    public final int kind;
    /**
     * The runtime type must match kind, ItinerariesViewModel for 0 and TripPlanUiState.Success
     * otherwise, or invoke fails on the cast.
     */
    public final Object subject;
    public final TripPlanActionData.RideHailing searchParams;
    public final TaxiLaunchParams mapController;
    public final Function1 onUiEvent;
    public final Function3 onAction;
    public final androidx.compose.ui.Modifier modifier;

    /**
     * kind is the last parameter, after changed, so a call site must pass the selector eighth.
     */
    public ItinerariesScreenLambda(Object subject, TripPlanActionData.RideHailing tripPlanSearchParams, TaxiLaunchParams itineraryMapController, Function1 function1, Function3 onAction, androidx.compose.ui.Modifier modifier, int changed, int kind) {
        this.kind = kind;
        this.subject = subject;
        this.searchParams = tripPlanSearchParams;
        this.mapController = itineraryMapController;
        this.onUiEvent = function1;
        this.onAction = onAction;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                ItinerariesViewModel itinerariesViewModel = (ItinerariesViewModel) this.subject;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                // The final 0 is an extra integer parameter that ItinerariesScreen takes after the
                // flags; TripPlanAnimatedContent below takes no such parameter.
                ItinerariesScreenKt.ItinerariesScreen(itinerariesViewModel, this.searchParams, this.mapController, this.onUiEvent, this.onAction, this.modifier, composer, updatedFlags, 0);
                return Unit.INSTANCE;
            }
            // This branch covers every kind except 0.
            default: {
                TripPlanUiState.Success success = (TripPlanUiState.Success) this.subject;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                TripPlanComposablesKt.TripPlanAnimatedContent(success, this.searchParams, this.mapController, this.onUiEvent, this.onAction, this.modifier, composer, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
