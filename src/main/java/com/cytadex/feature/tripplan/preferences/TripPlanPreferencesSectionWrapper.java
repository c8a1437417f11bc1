/*
 * Replays a PreferencesTopBar call with the stored title resource and event callback each time it
 * is invoked with a composer.
 */
package com.cytadex.feature.tripplan.preferences;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TripPlanPreferencesSectionWrapper implements Function2 {
    public final int $titleRes;
    public final Function1 $onEvent;

    public TripPlanPreferencesSectionWrapper(int titleRes, Function1 onEvent, int changed) {
        this.$titleRes = titleRes;
        this.$onEvent = onEvent;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        ((Integer) flagsObj).intValue();
        // Unlike TripPlanPreferencesSectionContent, this passes flags built from 1, which sets the
        // force bit, so the bar always recomposes.
        TripPlanPreferencesScreenKt.PreferencesTopBar(this.$titleRes, this.$onEvent, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
