package com.cytadex.feature.ticketing.sms;

import androidx.compose.foundation.layout.m0_2;
import androidx.compose.material3.TextKt;

import app.ui.button.ButtonStyle;

import composeutils.LambdaArgs;

import kotlin.Unit;

import functiontypes.Function4;

/**
 * Dialog button text by variant: 0 shows the terms-of-use action, and any other value shows
 * "done".
 */
public final class SmsDialogButtonLambda implements Function4 {
    public final int variant;

    public SmsDialogButtonLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object receiver, Object buttonStyle, Object composerArg, Object num) {
        switch (this.variant) {
            case 0: {
                m0_2 $this$NegativeButton = (m0_2) receiver;
                ButtonStyle it = (ButtonStyle) buttonStyle;
                androidx.compose.runtime.i_2 composer = (androidx.compose.runtime.i_2) composerArg;
                int intValue = LambdaArgs.changedFlags((Integer) num, $this$NegativeButton, "$this$NegativeButton", it, "it");
                // When this check fails, composer.D() runs and no text is drawn.
                if (composer.o(intValue & 1, (intValue & 129) != 128)) {
                    TextKt.b(b2.e_2.b(composer, ticketingres.ResourceIds.ataf_terms_of_use_action), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.D();
                }
                return Unit.a;
            }
            default: {
                m0_2 $this$Button = (m0_2) receiver;
                ButtonStyle it2 = (ButtonStyle) buttonStyle;
                androidx.compose.runtime.i_2 composer = (androidx.compose.runtime.i_2) composerArg;
                int intValue2 = LambdaArgs.changedFlags((Integer) num, $this$Button, "$this$Button", it2, "it");
                if (composer.o(intValue2 & 1, (intValue2 & 129) != 128)) {
                    TextKt.b(b2.e_2.b(composer, com.cytadex.feature.tripplan.TripPlanStrings.done), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.D();
                }
                return Unit.a;
            }
        }
    }
}
