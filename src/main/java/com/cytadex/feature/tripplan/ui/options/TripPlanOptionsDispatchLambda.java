/*
 * Packs three different composable bodies into one two-argument Compose lambda and picks one by
 * the kind that its constructor set. Kind 0 holds a trip plan UI state and an action callback and
 * draws the trip plan card. Kind 1 holds an action callback and a no-grouping result item. Kind 2
 * holds a taxi config and a modifier for the route label. The primary and secondary fields are
 * untyped and are cast back in invoke, so each constructor's pairing must match the casts in its
 * case.
 */
package com.cytadex.feature.tripplan.ui.options;

import androidx.compose.foundation.layout.WindowInsetsPaddingKt;

import com.cytadex.data.taxiconfig.model.TaxiConfig;
import com.cytadex.feature.tripplan.model.TripPlanResultItem;
import com.cytadex.feature.tripplan.model.TripPlanUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.tripplan.ui.NoGroupingItemKt;
import app.tripplan.ui.TodBannerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TripPlanOptionsDispatchLambda implements Function2 {
    /**
     * Set only by the constructors: 0 for the card, 1 for the no-grouping item and 2 for the taxi
     * label, which invoke handles in its default branch.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public TripPlanOptionsDispatchLambda(TripPlanUiState tripPlanUiState, Function1 onAction) {
        this.kind = 0;
        this.primary = tripPlanUiState;
        this.secondary = onAction;
    }

    public TripPlanOptionsDispatchLambda(TaxiConfig taxiConfig, androidx.compose.ui.Modifier modifier, int changed) {
        this.kind = 2;
        this.primary = taxiConfig;
        this.secondary = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object flagsObject) {
        switch (this.kind) {
            case 0: {
                TripPlanUiState state = (TripPlanUiState) this.primary;
                Function1 onAction = (Function1) this.secondary;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
                int flags = (Integer) flagsObject;
                // The card runs when the low two bits of the flags differ from 2, or when bit 0
                // forces it; otherwise skipToGroupEnd keeps the previous output. For example,
                // flags 2 lets Compose skip, while flags 0 or 3 executes.
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    TripPlanOptionsKt.tripPlanCard(state, onAction, WindowInsetsPaddingKt.c(androidx.compose.material3.u0_2.b(composer)), composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Function1 onAction = (Function1) this.secondary;
                TripPlanResultItem.NoGroupingResultItem noGroupingResultItem = (TripPlanResultItem.NoGroupingResultItem) this.primary;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
                ((Integer) flagsObject).intValue();
                // Unlike case 0, this case does not check for skipping and always calls with flags
                // built from 1.
                NoGroupingItemKt.renderNoGroupingItem(onAction, noGroupingResultItem, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            default: {
                TaxiConfig taxiConfig = (TaxiConfig) this.primary;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) this.secondary;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
                ((Integer) flagsObject).intValue();
                TodBannerKt.TodRouteLabel(taxiConfig, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
        }
    }

    public TripPlanOptionsDispatchLambda(Function1 onAction, TripPlanResultItem.NoGroupingResultItem noGroupingResultItem, int changed) {
        this.kind = 1;
        this.secondary = onAction;
        this.primary = noGroupingResultItem;
    }
}
