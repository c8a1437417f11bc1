/*
 * Supplies the text inside two dialog buttons: variant 0 shows the ataf_terms_of_use_action string
 * and any other variant shows the done string from the app's R class. Each branch derives changed
 * flags, then draws the text or skips its composer group.
 */
package com.cytadex.feature.ticketing.sms;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.TextKt;

import app.ui.button.ButtonStyle;

import composeutils.LambdaArgs;

import kotlin.Unit;

import functiontypes.Function4;

public final class SmsDialogButtonLambda implements Function4 {
    public final int variant;

    public SmsDialogButtonLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object receiver, Object buttonStyle, Object composerArg, Object num) {
        switch (this.variant) {
            case 0: {
                RowScope $this$NegativeButton = (RowScope) receiver;
                ButtonStyle it = (ButtonStyle) buttonStyle;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                // The receiver and style are used only to derive the flags; neither reaches the
                // text call.
                int intValue = LambdaArgs.changedFlags((Integer) num, $this$NegativeButton, "$this$NegativeButton", it, "it");
                // When this check fails, composer.skipToGroupEnd() runs and no text is drawn.
                if (composer.shouldExecute((intValue & 129) != 128, intValue & 1)) {
                    // Only the string is given; every other text argument is null, zero or false,
                    // besides the trailing composer and flag values.
                    TextKt.b(b2.e_2.b(composer, ticketingres.ResourceIds.ataf_terms_of_use_action), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                RowScope $this$Button = (RowScope) receiver;
                ButtonStyle it2 = (ButtonStyle) buttonStyle;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int intValue2 = LambdaArgs.changedFlags((Integer) num, $this$Button, "$this$Button", it2, "it");
                // With intValue2 of 128 the first argument is false; any value whose 129 bits
                // differ from 128, such as 0 or 129, makes it true.
                if (composer.shouldExecute((intValue2 & 129) != 128, intValue2 & 1)) {
                    TextKt.b(b2.e_2.b(composer, com.sanjuan.redtulum.R.string.done), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
