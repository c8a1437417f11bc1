/*
 * Packs a Compose recomposition call into a two-argument function. The constructor captures a kind
 * selector, two payload objects and the caller's changed flags. invoke casts the payloads
 * according to kind and re-runs one of three composables with the composer it receives: kind 0
 * draws a location row, kind 1 an intermediate-stop button, and every other kind the bicycle
 * rental metadata view. Each branch returns Unit.
 */
package com.cytadex.feature.tripplan.history;

import app.tripplan.ui2.BicycleRealTimeMetadataKt;

import com.cytadex.data.tripplan.model.TripPlanLocation;
import com.cytadex.feature.tripplan.model.BicycleRentalMetadata;
import com.cytadex.feature.tripplan.model.TripPlanIntermediateLocationMode;
import com.cytadex.feature.tripplan.ui.options.TripPlanOptionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * first and second are typed Object because their meaning depends on kind, so a kind that does not
 * match the payload types fails with a ClassCastException in invoke.
 */
public final class TripPlanHistoryLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final int flags;

    /**
     * The argument order is first, flags, kind, second, which differs from the field order, so
     * callers must pass the selector third.
     */
    public TripPlanHistoryLambda(Object first, int flags, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                TripPlanLocation tripPlanLocation = (TripPlanLocation) this.first;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) this.second;
                // The second argument must be a non-null Integer, or the cast on the next line
                // throws before the row is drawn.
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                TripPlanHistoryComposables.ToLocationRow(tripPlanLocation, modifier, composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), 0);
                return Unit.INSTANCE;
            }
            case 1: {
                Function1 function1 = (Function1) this.first;
                TripPlanIntermediateLocationMode currentMode = (TripPlanIntermediateLocationMode) this.second;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                TripPlanOptionsKt.intermediateStopButton(function1, currentMode, composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
            // This branch catches every kind other than 0 and 1, so an unexpected kind is treated
            // as bicycle metadata and fails on this cast if first is not a BicycleRentalMetadata.
            default: {
                BicycleRentalMetadata bicycleRealTimeInfo = (BicycleRentalMetadata) this.first;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) this.second;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                BicycleRealTimeMetadataKt.BicycleRealTimeMetadataWithModifier(bicycleRealTimeInfo, modifier,
                        composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
