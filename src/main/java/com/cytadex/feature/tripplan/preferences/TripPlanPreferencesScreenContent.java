/*
 * Holds the four preference sections, the event callback, the modifier and the scroll state of the
 * preferences column. When invoked with a composer, it composes PreferencesColumn from them.
 */
package com.cytadex.feature.tripplan.preferences;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TripPlanPreferencesScreenContent implements Function2 {
    public final androidx.compose.ui.Modifier $modifier;
    public final Function1 $onEvent;
    public final ScrollState $scrollState;
    public final PersonalSection $sheetState;
    public final SortTypesSection $state;
    public final RouteTypesSection $uiState;
    public final TransportTypesSection actions;

    /**
     * The field names do not match their contents. $state holds the sort types, $uiState the route
     * types, actions the transport types and $sheetState the personal section. Invoke passes them
     * to PreferencesColumn in that order.
     */
    public TripPlanPreferencesScreenContent(SortTypesSection sortTypesSection, RouteTypesSection routeTypesSection, TransportTypesSection transportTypesSection, PersonalSection personalSection, Function1 onEvent, androidx.compose.ui.Modifier modifier, ScrollState scrollState, int changed) {
        this.$state = sortTypesSection;
        this.$uiState = routeTypesSection;
        this.actions = transportTypesSection;
        this.$sheetState = personalSection;
        this.$onEvent = onEvent;
        this.$modifier = modifier;
        this.$scrollState = scrollState;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        ((Integer) flagsObj).intValue();
        // The flags are built from 1, which sets the force bit, so the column recomposes instead
        // of skipping.
        TripPlanPreferencesScreenKt.PreferencesColumn(this.$state, this.$uiState, this.actions, this.$sheetState, this.$onEvent, this.$modifier, this.$scrollState, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
