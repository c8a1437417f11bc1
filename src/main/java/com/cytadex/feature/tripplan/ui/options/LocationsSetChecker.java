/*
 * Checks whether a trip plan has both an origin and a destination, as a no-argument function that
 * returns a Boolean. For each end that is still null it launches a coroutine in the given scope
 * carrying that end's animation state, so the missing field can be signalled while the caller gets
 * false.
 */
package com.cytadex.feature.tripplan.ui.options;

import com.cytadex.feature.tripplan.model.TripPlanParamLocation;
import com.cytadex.feature.tripplan.model.TripPlanUiState;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;

public final class LocationsSetChecker implements Function0 {
    public final TripPlanUiState uiState;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final OptionsAnimationState originAnimation;
    public final OptionsAnimationState destinationAnimation;

    public LocationsSetChecker(TripPlanUiState tripPlanUiState, kotlinx.coroutines.CoroutineScope scope, OptionsAnimationState originAnimation, OptionsAnimationState destinationAnimation) {
        this.uiState = tripPlanUiState;
        this.scope = scope;
        this.originAnimation = originAnimation;
        this.destinationAnimation = destinationAnimation;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        TripPlanUiState tripPlanUiState = this.uiState;
        TripPlanParamLocation origin = tripPlanUiState.origin;
        TripPlanParamLocation destination = tripPlanUiState.destination;
        kotlinx.coroutines.CoroutineScope scope = this.scope;
        // The two checks run independently: with neither location set, two coroutines start, one
        // per animation state.
        if (origin == null) {
            // The mask 3 leaves the context and start arguments of launch at their defaults.
            BuildersKt.launch$default(scope, null, null, new TripPlanOptionsKt$TripPlanOptions$1$isLocationsSet$1$1$1(this.originAnimation, null), 3, null);
        }
        if (destination == null) {
            BuildersKt.launch$default(scope, null, null, new TripPlanOptionsKt$TripPlanOptions$1$isLocationsSet$1$1$2(this.destinationAnimation, null), 3, null);
        }
        return Boolean.valueOf(tripPlanUiState.origin != null && destination != null);
    }
}
