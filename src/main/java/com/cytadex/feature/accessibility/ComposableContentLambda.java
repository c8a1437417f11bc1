/*
 * Re-invokes one of three composables with arguments captured at construction, serving as a
 * two-argument callback that receives a Composer and an Integer. The variant field picks the
 * target: 0 renders a payment account item, 1 renders a preference option item, and any other
 * value renders a trip history item. Each branch casts the untyped first and second fields to the
 * types its composable needs. If the variant does not match the stored objects, invoke throws
 * ClassCastException.
 */
package com.cytadex.feature.accessibility;

import com.cytadex.data.accessibility.AccessibilityBridge;
import com.cytadex.feature.tripplan.history.collection.HistoryCollectionContentKt;
import com.cytadex.feature.tripplan.history.collection.HistoryTripPlanItemUiState;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposableContentLambda implements Function2 {
    public final int variant;
    public final Object first;
    public final Function1 onAction;
    public final Object second;
    public final int changed;

    /**
     * Fixes the variant at 2, so invoke always takes the default branch and renders the history
     * item with the given modifier.
     */
    public ComposableContentLambda(HistoryTripPlanItemUiState first, Function1 onAction, Modifier modifier, int changed) {
        variant = 2;
        this.first = first;
        this.onAction = onAction;
        second = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (variant) {
            case 0:
                {
                    AccessibilityBridge.PaymentAccountStatus status = (AccessibilityBridge.PaymentAccountStatus) this.first;
                    String text = (String) second;
                    Composer composer = (Composer) o;
                    ((Integer) o1).intValue();
                    // Sets bit 0 of the captured flags and runs them through updateChangedFlags
                    // before passing them to the composable; every branch repeats this step.
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    AccessibilityScreenComposables.PaymentAccountItem(status, text, onAction, composer, updatedChanged);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    AccessibilityPreferencesUiState state = (AccessibilityPreferencesUiState) this.first;
                    AccessibilityPreferenceOption option = (AccessibilityPreferenceOption) second;
                    Composer composer = (Composer) o;
                    ((Integer) o1).intValue();
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    AccessibilityScreenComposables.PreferenceOptionItem(state, option, onAction, composer, updatedChanged);
                    return Unit.INSTANCE;
                }
            default:
                {
                    HistoryTripPlanItemUiState itemState = (HistoryTripPlanItemUiState) this.first;
                    Modifier modifier = (Modifier) second;
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    HistoryCollectionContentKt.HistoryTripPlanItem(itemState, onAction, modifier, composer, updatedChanged);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Stores the variant as given, so only 0 and 1 select the payment or preference branch, and
     * any other value, negative ones included, falls to the default branch.
     */
    public ComposableContentLambda(Object first, Object second, Function1 function, int changed, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        onAction = function;
        this.changed = changed;
    }
}
