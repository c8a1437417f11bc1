/*
 * Composable content that builds the preferences top bar, through PreferencesTopBar, from a title
 * resource and the event callback. It does so unless the composer is allowed to skip.
 */
package com.cytadex.feature.tripplan.preferences;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TripPlanPreferencesSectionContent implements Function2 {
    public final int $titleRes;
    public final Function1 $onEvent;

    public TripPlanPreferencesSectionContent(int titleRes, Function1 onEvent) {
        this.$titleRes = titleRes;
        this.$onEvent = onEvent;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        int flags = (Integer) flagsObj;
        // A skip is possible only when the low two flag bits are 2. In that case the composer
        // jumps to the end of the group and the existing bar stays.
        if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
            TripPlanPreferencesScreenKt.PreferencesTopBar(this.$titleRes, this.$onEvent, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
