/*
 * Packs two composable calls into one class with three untyped values and a mask; lambdaId chooses
 * the call. Id 0 draws the walking preferences content from a UI state, an event callback and
 * padding. Any other id draws the time selector button from a trip time, a mutable selector state
 * and a UI mode.
 */
package com.cytadex.feature.tripplan.preferences.walking;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;

import com.cytadex.data.tripplan.model.TripPlanTime;
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode;
import com.cytadex.feature.tripplan.ui.options.WalkingTimeSelectorRow;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WalkingTimeContent implements Function2 {
    // Selects which of the merged lambdas this instance runs.
    public final int lambdaId;
    public final Object $onEvent;
    public final Object $timeSelectorState;
    public final Object $uiMode;
    public final int $updateMask;

    /**
     * The field names do not match their contents. For id 0, $onEvent holds the UI state,
     * $timeSelectorState the callback and $uiMode the padding. For other ids, $onEvent holds the
     * TripPlanTime. A wrong type fails its cast on invoke.
     */
    public WalkingTimeContent(Object first, Object second, Object third, int updateMask, int lambdaId) {
        this.lambdaId = lambdaId;
        this.$onEvent = first;
        this.$timeSelectorState = second;
        this.$uiMode = third;
        this.$updateMask = updateMask;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        int id = this.lambdaId;
        Composer composer = (Composer) composerObj;
        switch (id) {
            case 0:
                ((Integer) flagsObj).intValue();
                // OR-ing $updateMask with 1 sets the force bit, so a mask of 4 becomes 5 and the
                // restarted call recomposes.
                WalkingPreferencesScreens.WalkingPreferencesContent((TripPlanWalkingPreferencesUiState) this.$onEvent, (Function1) this.$timeSelectorState, (PaddingValues) this.$uiMode, composer, RecomposeScopeImplKt.updateChangedFlags(this.$updateMask | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) flagsObj).intValue();
                WalkingTimeSelectorRow.TimeSelectorButton((TripPlanTime) this.$onEvent, (MutableState) this.$timeSelectorState, (TripPlanContentUiMode) this.$uiMode, composer, RecomposeScopeImplKt.updateChangedFlags(this.$updateMask | 1));
                return Unit.INSTANCE;
        }
    }
}
