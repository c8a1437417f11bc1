/*
 * Captures the arguments of one transport type row: title, icon, selection state, value text and
 * click action. When invoked with a composer, it replays them into TransportTypeRow.
 */
package com.cytadex.feature.tripplan.preferences;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import com.cytadex.feature.tripplan.model.IconModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TripPlanPreferencesItemContent implements Function2 {
    public final boolean $selected;
    public final Function0 $onClick;
    public final String $title;
    public final IconModel $transportType;
    public final String $value;

    /**
     * The icon arrives as iconModel but is stored in the field named $transportType.
     */
    public TripPlanPreferencesItemContent(String title, IconModel iconModel, boolean selected, String value, Function0 onClick, int changed) {
        this.$title = title;
        this.$transportType = iconModel;
        this.$selected = selected;
        this.$value = value;
        this.$onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        ((Integer) flagsObj).intValue();
        // The flags are built from 1, which sets the force bit, so the row recomposes instead of
        // skipping.
        TripPlanPreferencesScreenKt.TransportTypeRow(this.$title, this.$transportType, this.$selected, this.$value, this.$onClick, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
