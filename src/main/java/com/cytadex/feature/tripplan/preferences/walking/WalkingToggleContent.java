/*
 * Holds the slow walking switch's enabled flag and toggle callback, and composes SlowWalkingSwitch
 * with them each time it is invoked with a composer.
 */
package com.cytadex.feature.tripplan.preferences.walking;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WalkingToggleContent implements Function2 {
    public final boolean $maxWalkingMinutesEnabled;
    public final Function0 $onToggleClick;

    public WalkingToggleContent(boolean maxWalkingMinutesEnabled, Function0 onToggleClick, int changed) {
        this.$maxWalkingMinutesEnabled = maxWalkingMinutesEnabled;
        this.$onToggleClick = onToggleClick;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        ((Integer) flagsObj).intValue();
        // The flag and the callback go to SlowWalkingSwitch in constructor order. The flags are
        // built from 1, which sets the force bit, so the switch recomposes instead of skipping.
        WalkingPreferencesScreens.SlowWalkingSwitch(this.$maxWalkingMinutesEnabled, this.$onToggleClick, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
