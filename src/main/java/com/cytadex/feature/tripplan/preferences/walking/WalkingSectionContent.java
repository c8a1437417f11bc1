/*
 * Composes the walking preferences top bar from the event callback in one of two ways, chosen by
 * lambdaId. The one-argument constructor builds id 0, which lets the composer skip when the flags
 * allow it. The two-argument constructor builds id 1, which forces the bar to recompose.
 */
package com.cytadex.feature.tripplan.preferences.walking;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WalkingSectionContent implements Function2 {
    // Selects which of the merged lambdas this instance runs.
    public final int lambdaId;
    public final Function1 $onEvent;

    /**
     * This form always sets lambdaId to 1.
     */
    public WalkingSectionContent(int changed, Function1 onEvent) {
        this.lambdaId = 1;
        this.$onEvent = onEvent;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        int id = this.lambdaId;
        Function1 function1 = this.$onEvent;
        Composer composer = (Composer) composerObj;
        switch (id) {
            case 0:
                int flags = (Integer) flagsObj;
                // A skip is possible only when the low two flag bits equal 2, for example flags 6.
                // Otherwise the top bar is composed.
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    WalkingPreferencesScreens.WalkingPreferencesTopBar(function1, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                ((Integer) flagsObj).intValue();
                // The flags are built from 1, which sets the force bit, so the bar recomposes.
                WalkingPreferencesScreens.WalkingPreferencesTopBar(function1, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }

    public WalkingSectionContent(Function1 onEvent) {
        this.lambdaId = 0;
        this.$onEvent = onEvent;
    }
}
