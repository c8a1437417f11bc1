/*
 * Re-runs one of two single-argument composables from a stored subject: kind 0 treats the subject
 * as a Modifier for ItinerariesEmptyState, and any other kind treats it as a
 * TripPlanPreferencesUiState for AddContentShownEventIfNeeded. Both paths set bit 0 of the stored
 * flags and pass them through updateChangedFlags along with the composer they receive.
 */
package com.cytadex.feature.tripplan.itineraries;

import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cytadex.feature.tripplan.preferences.TripPlanPreferencesScreenKt;
import com.cytadex.feature.tripplan.preferences.TripPlanPreferencesUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ItinerariesPreferencesLambda implements Function2 {
    public final int kind;
    public final Object subject;
    public final int flags;

    /**
     * The parameters arrive as flags, kind, subject, so swapping the two ints at a call site
     * silently selects the wrong branch or the wrong flags.
     */
    public ItinerariesPreferencesLambda(int flags, int kind, Object subject) {
        this.kind = kind;
        this.subject = subject;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) this.subject;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                ItinerariesScreenKt.ItinerariesEmptyState(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
            // Every kind other than 0 lands here, and the cast fails if subject is not a
            // TripPlanPreferencesUiState.
            default: {
                TripPlanPreferencesUiState uiState = (TripPlanPreferencesUiState) this.subject;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                TripPlanPreferencesScreenKt.AddContentShownEventIfNeeded(uiState, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
