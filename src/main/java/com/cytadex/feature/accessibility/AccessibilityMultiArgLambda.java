/*
 * Adapts three composable calls to one two-argument callback that Compose can invoke again to
 * recompose. The first constructor takes the tag from its caller, and the second always sets tag
 * 2. invoke casts the three stored values to the types the tag needs. It passes them on with the
 * Composer and the stored flags ORed with 1.
 */
package com.cytadex.feature.accessibility;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.cytadex.feature.ticketing.sms.SmsTicketsScreens;
import com.cytadex.feature.ticketing.sms.SmsTicketsUiState;

import app.ui.button.ButtonColors;
import app.ui.content.ContentSlots;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class AccessibilityMultiArgLambda implements Function2 {
    /**
     * Field names follow tag 2. For tag 0 the three object fields hold two Booleans and a
     * callback, and for tag 1 a SmsTicketsUiState, a Modifier and a callback.
     */
    public final Object $ContentSlotsImpl;
    public final Object $ButtonColors;
    public final Object $accessibilityState;
    public final int $tag;
    public final int $$changed;

    /**
     * The second int is the tag and the first is the change flags. The Function1 lands in
     * $ButtonColors, so this constructor suits only tags 0 and 1.
     */
    public AccessibilityMultiArgLambda(Object obj, Object obj2, Function1 function1, int i, int i2) {
        this.$tag = i2;
        this.$ContentSlotsImpl = obj;
        this.$accessibilityState = obj2;
        this.$ButtonColors = function1;
        this.$$changed = i;
    }

    /**
     * Tag 2 is not a case in invoke, so it reaches the default branch, which expects exactly these
     * three types.
     */
    public AccessibilityMultiArgLambda(ContentSlots contentSlots, Function0 function0, ButtonColors buttonColors, int i) {
        this.$tag = 2;
        this.$ContentSlotsImpl = contentSlots;
        this.$accessibilityState = function0;
        this.$ButtonColors = buttonColors;
        this.$$changed = i;
    }

    // Re-invokes one of several composables; $tag selects which one.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer i_2Var;
        Unit unit = Unit.INSTANCE;
        switch (this.$tag) {
            case 0:
                Boolean bool = (Boolean) this.$ContentSlotsImpl;
                Boolean bool2 = (Boolean) this.$accessibilityState;
                Function1 function1 = (Function1) this.$ButtonColors;
                i_2Var = (Composer) obj;
                ((Integer) obj2).intValue();
                AccessibilityScreenComposables.AccessibilityModesSection(bool, bool2, function1, i_2Var, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return unit;
            case 1:
                SmsTicketsUiState smsTicketsUiState = (SmsTicketsUiState) this.$ContentSlotsImpl;
                Modifier g_2Var = (Modifier) this.$accessibilityState;
                Function1 function12 = (Function1) this.$ButtonColors;
                i_2Var = (Composer) obj;
                ((Integer) obj2).getClass();
                SmsTicketsScreens.SmsTicketsContent(smsTicketsUiState, g_2Var, function12, i_2Var, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return unit;
            default:
                ContentSlots contentSlots = (ContentSlots) this.$ContentSlotsImpl;
                Function0 function0 = (Function0) this.$accessibilityState;
                ButtonColors buttonColors = (ButtonColors) this.$ButtonColors;
                i_2Var = (Composer) obj;
                ((Integer) obj2).getClass();
                // Unlike the other branches, this calls a method on the stored ContentSlots
                // instance rather than a static composable.
                contentSlots.IconButtonItem(function0, buttonColors, i_2Var, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return unit;
        }
    }
}
