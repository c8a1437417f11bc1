/*
 * Stores the full argument set of one tripPlanLocationFields call, including two int masks, and
 * repeats the call with the composer that invoke is handed. The second argument to invoke is
 * ignored, so each replay is driven entirely by what the constructor captured.
 */
package com.cytadex.feature.tripplan.ui.options;

import androidx.compose.runtime.Composer;

import com.cytadex.feature.tripplan.model.TripPlanContentUiMode;
import com.cytadex.feature.tripplan.model.TripPlanIntermediateLocationMode;
import com.cytadex.feature.tripplan.model.TripPlanParamLocation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Invoking this calls tripPlanLocationFields again with the captured locations, modes, callbacks
 * and the composer passed in. It returns Unit.
 */
public final class TripPlanOptionsContentLambda implements Function2 {
    /**
     * This is forwarded as an ordinary argument in sixth position. It does not go through
     * updateChangedFlags.
     */
    public final int $changed;
    /**
     * This is the only value used to build the flags for the replayed call.
     */
    public final int $changed1;
    public final TripPlanContentUiMode $contentUiMode;
    public final TripPlanParamLocation $endLocation;
    /**
     * The three locations and this mode are passed in the same positions, after the start, end and
     * via locations.
     */
    public final TripPlanIntermediateLocationMode $intermediateMode;
    public final Function0<Unit> $onDismiss;
    public final Function1 $onLocationSelected;
    public final Function0<Unit> $onSearchClick;
    public final TripPlanParamLocation $startLocation;
    public final TripPlanParamLocation $viaLocation;

    /**
     * The parameter order differs from the field order. The int after contentUiMode becomes
     * $changed, and the last int becomes $changed1. Swapping the two ints at a call site would
     * compile, but it would send the wrong value both to the sixth argument and to the flags.
     */
    public TripPlanOptionsContentLambda(TripPlanParamLocation startLocation, TripPlanParamLocation endLocation, TripPlanParamLocation viaLocation, TripPlanIntermediateLocationMode intermediateMode, TripPlanContentUiMode contentUiMode, int changed, Function1 onLocationSelected, Function0<Unit> onSearchClick, Function0<Unit> onDismiss, int changed1) {
        this.$startLocation = startLocation;
        this.$endLocation = endLocation;
        this.$viaLocation = viaLocation;
        this.$intermediateMode = intermediateMode;
        this.$contentUiMode = contentUiMode;
        this.$changed = changed;
        this.$onLocationSelected = onLocationSelected;
        this.$onSearchClick = onSearchClick;
        this.$onDismiss = onDismiss;
        this.$changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // ORing with 1 sets the lowest bit, so a $changed1 of 4 is passed as
        // updateChangedFlags(5).
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed1 | 1);
        // onSearchClick and onDismiss are recast to raw Function0 for the call. Their order,
        // search before dismiss, must match the order of the parameters they are passed into.
        TripPlanOptionsKt.tripPlanLocationFields(this.$startLocation, this.$endLocation, this.$viaLocation, this.$intermediateMode, this.$contentUiMode, this.$changed, this.$onLocationSelected, (Function0) this.$onSearchClick, (Function0) this.$onDismiss, (Composer) composerArg, updatedFlags);
        return Unit.INSTANCE;
    }
}
