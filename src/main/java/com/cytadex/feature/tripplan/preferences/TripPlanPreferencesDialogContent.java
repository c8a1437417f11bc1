/*
 * Holds the title, icon resource, selection state and click action of one selectable option row.
 * When invoked with a composer, it composes SelectableOptionRow from them, so the same call can be
 * repeated later with identical arguments.
 */
package com.cytadex.feature.tripplan.preferences;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import com.cytadex.feature.tripplan.model.IconModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TripPlanPreferencesDialogContent implements Function2 {
    public final boolean $selected;
    public final Function0 $onClick;
    public final String $title;
    public final IconModel.Resource $transportType;

    public TripPlanPreferencesDialogContent(String title, IconModel.Resource transportType, boolean selected, Function0 onClick, int changed) {
        this.$title = title;
        this.$transportType = transportType;
        this.$selected = selected;
        this.$onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        ((Integer) flagsObj).intValue();
        // The flags are built from 1, which sets the Compose force bit, so this call composes the
        // row again instead of skipping it.
        TripPlanPreferencesScreenKt.SelectableOptionRow(this.$title, this.$transportType, this.$selected, this.$onClick, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
