/*
 * Packs three composable calls into one class that stores two untyped values and a changed mask;
 * lambdaId picks which call invoke makes. Id 0 draws the walking preferences scaffold, id 1 the
 * bicycle journey metadata, and any other id the trip metadata. Each call is built from the first
 * and second stored values.
 */
package com.cytadex.feature.tripplan.preferences.walking;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import com.cytadex.feature.tripplan.model.DistanceMetadata;
import com.cytadex.feature.tripplan.model.TransitMetadata;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.tripplan.ui2.BicycleJourneyMetadataKt;
import app.tripplan.ui2.TripMetadataKt;

public final class WalkingDeferredContent implements Function2 {
    // Selects which of the merged lambdas this instance runs.
    public final int lambdaId;
    public final int $$changed;
    public final Object $uiState;
    public final Object $walkingItemStart;

    /**
     * The two values must match the casts for the chosen id, for example a DistanceMetadata and a
     * Modifier for id 1. A mismatch fails with ClassCastException when invoke runs.
     */
    public WalkingDeferredContent(Object first, int changed, int lambdaId, Object second) {
        this.lambdaId = lambdaId;
        this.$uiState = first;
        this.$walkingItemStart = second;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        int id = this.lambdaId;
        Composer composer = (Composer) composerObj;
        switch (id) {
            case 0:
                ((Integer) flagsObj).intValue();
                // The stored mask is OR-ed with 1 to set the force bit, so changed 6 becomes 7 and
                // the restarted call recomposes instead of skipping.
                WalkingPreferencesScreens.WalkingPreferencesScaffold((TripPlanWalkingPreferencesUiState) this.$uiState, (Function1) this.$walkingItemStart, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) flagsObj).intValue();
                BicycleJourneyMetadataKt.BicycleJourneyMetadataWithModifier((DistanceMetadata) this.$uiState, (androidx.compose.ui.Modifier) this.$walkingItemStart, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) flagsObj).intValue();
                TripMetadataKt.TripMetadata((TransitMetadata) this.$uiState, (androidx.compose.ui.Modifier) this.$walkingItemStart, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
