/*
 * Backs two no-argument callbacks chosen by variant: 0 either proceeds or sets a MutableState to
 * true, and any other value calls Braze.K0 with a message and a second string.
 */
package com.cytadex.feature.ticketing.sms;

import androidx.compose.runtime.MutableState;

import com.braze.Braze;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SmsDismissLambda implements Function0 {
    public final Object key;
    public final Object state;
    public final Object callback;
    public final int variant;

    public SmsDismissLambda(Object key, Object state, Object callback, int variant) {
        this.variant = variant;
        this.key = key;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                // In this variant key holds the UI state, state holds the proceed callback and
                // callback holds the MutableState.
                SmsTicketsUiState smsTicketsUiState = (SmsTicketsUiState) key;
                Function1 onProceed = (Function1) state;
                MutableState state = (MutableState) callback;
                // When doNotShowDialogAgain is set, onProceed runs at once with null; otherwise
                // only the state becomes true.
                if (smsTicketsUiState.doNotShowDialogAgain) {
                    onProceed.invoke(null);
                } else {
                    state.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            }
            default: {
                String inAppMessage = (String) key;
                return Braze.K0((Braze) state, inAppMessage, (String) callback);
            }
        }
    }
}
