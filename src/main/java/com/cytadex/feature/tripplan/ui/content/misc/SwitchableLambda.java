/*
 * Wraps one of two composable calls behind a single two-argument function: a styled annotated-text
 * call or a time-picker call, chosen by the constructor that built the object. Each constructor
 * fixes $variant and fills the shared Object fields with that call's values. invoke switches on
 * $variant, casts the fields back to the types that constructor stored, and makes the call.
 */
package com.cytadex.feature.tripplan.ui.content.misc;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.cytadex.core.model.time.UtcTime;
import com.cytadex.feature.tripplan.ui.options.TripPlanTimePickerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.collections.immutable.ImmutableMap;

/**
 * One class serves two unrelated calls. The field names fit only variant 1. In variant 0, $time
 * holds the text, $onDismissRequest the modifier and $onDone the inline content.
 */
public final class SwitchableLambda implements Function2 {
    // 0 invokes the styled text, 1 invokes the time picker.
    public final int $variant;
    public final Object $time;
    public final Object $onDismissRequest;
    public final Object $onDone;
    /**
     * In variant 0 these are the changed flags, ORed with 1; in variant 1 they are the time
     * picker's second regular argument.
     */
    public final int $$changed;
    /**
     * In variant 0 this is the default mask; in variant 1 it holds the changed flags, ORed with 1
     * before updateChangedFlags.
     */
    public final int $defaultFlags;

    public SwitchableLambda(androidx.compose.ui.text.AnnotatedString text, Modifier modifier, ImmutableMap textAppearance, int i, int i2) {
        this.$variant = 0;
        this.$time = text;
        this.$onDismissRequest = modifier;
        this.$onDone = textAppearance;
        this.$$changed = i;
        this.$defaultFlags = i2;
    }

    public SwitchableLambda(UtcTime utcTime, int i, Function1 function1, Function0 function0, int i2) {
        this.$variant = 1;
        this.$time = utcTime;
        // The int i is stored in $$changed but is used as a plain argument to the time picker, not
        // as flags.
        this.$$changed = i;
        this.$onDismissRequest = function1;
        this.$onDone = function0;
        this.$defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        switch (this.$variant) {
            case 0:
                TripPlanMiscKt.StyledAnnotatedText((androidx.compose.ui.text.AnnotatedString) this.$time, (Modifier) this.$onDismissRequest, (ImmutableMap) this.$onDone, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$defaultFlags);
                return;
            // Every value other than 0 lands here; the constructors set only 0 or 1, so this case
            // is variant 1 and the casts match what the second constructor stored.
            default:
                TripPlanTimePickerKt.TripPlanTimePicker((UtcTime) this.$time, this.$$changed, (Function1) this.$onDismissRequest, (Function0) this.$onDone, composer, RecomposeScopeImplKt.updateChangedFlags(this.$defaultFlags | 1));
                return;
        }
    }
}
