package com.cytadex.feature.tripplan.preferences.walking;

import androidx.activity.a0_2;
import androidx.compose.foundation.layout.e0_2;
import androidx.compose.runtime.a1_2;
import androidx.compose.runtime.i_2;

import com.cytadex.data.tripplan.model.TripPlanTime;
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode;
import com.cytadex.feature.tripplan.ui.options.TripPlanTimeSelectors;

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
        i_2 composer = (i_2) composerObj;
        switch (id) {
            case 0:
                ((Integer) flagsObj).intValue();
                WalkingPreferencesScreens.WalkingPreferencesContent((WalkingPreferencesUiState) this.$onEvent, (Function1) this.$timeSelectorState, (e0_2) this.$uiMode, composer, a0_2.B(this.$updateMask | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) flagsObj).intValue();
                TripPlanTimeSelectors.TimeSelectorRow((TripPlanTime) this.$onEvent, (a1_2) this.$timeSelectorState, (TripPlanContentUiMode) this.$uiMode, composer, a0_2.B(this.$updateMask | 1));
                return Unit.INSTANCE;
        }
    }
}
