/*
 * Provides the inner content for three kinds of button, chosen by variant: 0 shows the buy text, 1
 * shows the add icon, and any other value shows a three-dot vector icon with the
 * voice_over_options string. Every branch casts its four arguments, derives changed flags from
 * num, the receiver and the style, then either draws or calls skipToGroupEnd on the composer. The
 * dots vector is built on its first draw and kept in the static field f_2.a for reuse.
 */
package com.cytadex.feature.ticketing.sms;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.x_2;

import app.ui.button.ButtonStyle;

import b2.b_2;

import composeutils.LambdaArgs;

import h1.f_2;

import kotlin.Unit;
import kotlin.collections.EmptyList;

import functiontypes.Function4;

public final class SmsButtonContentLambda implements Function4 {
    public final int variant;

    public SmsButtonContentLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object receiver, Object buttonStyle, Object composerArg, Object num) {
        switch (this.variant) {
            case 0: {
                RowScope $this$PositiveButton = (RowScope) receiver;
                ButtonStyle it = (ButtonStyle) buttonStyle;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                // LambdaArgs.changedFlags also receives each argument's parameter name beside the
                // argument itself.
                int intValue = LambdaArgs.changedFlags((Integer) num, $this$PositiveButton, "$this$PositiveButton", it, "it");
                // When this check fails, composer.skipToGroupEnd() runs and nothing is drawn.
                if (composer.shouldExecute((intValue & 129) != 128, intValue & 1)) {
                    // Only the string is supplied; the other text arguments are left null, zero or
                    // false.
                    TextKt.b(b2.e_2.b(composer, ticketingres.ResourceIds.buy), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                RowScope $this$Button = (RowScope) receiver;
                ButtonStyle it2 = (ButtonStyle) buttonStyle;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int intValue2 = LambdaArgs.changedFlags((Integer) num, $this$Button, "$this$Button", it2, "it");
                // Same test as variant 0: with intValue2 of 128 the first argument is false, while
                // 0 or 129 make it true, since only the bits of 1 and 128 are kept.
                if (composer.shouldExecute((intValue2 & 129) != 128, intValue2 & 1)) {
                    IconKt.a(b_2.a(com.cytadex.feature.tripplan.TripPlanIcons.ic_add_16, 0, composer), null, null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                RowScope $this$TrailingIconButton = (RowScope) receiver;
                ButtonStyle it3 = (ButtonStyle) buttonStyle;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int intValue3 = LambdaArgs.changedFlags((Integer) num, $this$TrailingIconButton, "$this$TrailingIconButton", it3, "it");
                if (composer.shouldExecute((intValue3 & 129) != 128, intValue3 & 1)) {
                    // f_2.a is a static cache shared by every default-branch invocation; it stays
                    // null until the first draw builds the vector below.
                    androidx.compose.ui.graphics.vector.c_2 icon = f_2.a;
                    if (icon == null) {
                        // The builder gets the name Filled.MoreVert, four 24.0 size values and the
                        // remaining defaults.
                        androidx.compose.ui.graphics.vector.c_2.a_2 builder = new androidx.compose.ui.graphics.vector.c_2.a_2("Filled.MoreVert", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        EmptyList emptyPath = androidx.compose.ui.graphics.vector.l_2.a;
                        SolidColor fill = new SolidColor(x_2.b);
                        // The path holds three subpaths, each started by f at x 12 with y 8, 10
                        // and 16, and each ended by a call to a.
                        androidx.compose.ui.graphics.vector.d_2 path = new androidx.compose.ui.graphics.vector.d_2();
                        path.f(12.0f, 8.0f);
                        path.b(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        path.g(-0.9f, -2.0f, -2.0f, -2.0f);
                        path.g(-2.0f, 0.9f, -2.0f, 2.0f);
                        path.g(0.9f, 2.0f, 2.0f, 2.0f);
                        path.a();
                        path.f(12.0f, 10.0f);
                        path.b(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        path.g(0.9f, 2.0f, 2.0f, 2.0f);
                        path.g(2.0f, -0.9f, 2.0f, -2.0f);
                        path.g(-0.9f, -2.0f, -2.0f, -2.0f);
                        path.a();
                        path.f(12.0f, 16.0f);
                        path.b(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        path.g(0.9f, 2.0f, 2.0f, 2.0f);
                        path.g(2.0f, -0.9f, 2.0f, -2.0f);
                        path.g(-0.9f, -2.0f, -2.0f, -2.0f);
                        path.a();
                        // The path is added with a solid fill of colour x_2.b before the builder
                        // is built.
                        androidx.compose.ui.graphics.vector.c_2.a_2.a(builder, path.a, fill);
                        androidx.compose.ui.graphics.vector.c_2 built = builder.b();
                        // Storing the result means later draws skip the whole path construction.
                        f_2.a = built;
                        icon = built;
                    }
                    IconKt.b(icon, b2.e_2.b(composer, commonres.CommonStrings.voice_over_options), null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }

}
