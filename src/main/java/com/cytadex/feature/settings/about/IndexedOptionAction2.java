/*
 * A no-argument callback that sends one singleton event to onEvent and returns Unit. The index
 * passed at construction picks between an about-screen privacy policy event, an itineraries
 * pay-button animation event and a walking-preferences click.
 */
package com.cytadex.feature.settings.about;

import com.cytadex.feature.tripplan.itineraries.ItinerariesUiEvent;
import com.cytadex.feature.tripplan.preferences.OnPersonalWalkingPreferencesClicked;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IndexedOptionAction2 implements Function0 {
    public final int index; public final Function1 onEvent;

    public IndexedOptionAction2(int index, Function1 onEvent) {
        this.index = index;
        this.onEvent = onEvent;
    }

    @Override
    public final Object invoke() {
        // Indexes 0 and 1 are the only special cases. Every other value, such as 2 or -1, sends
        // OnPersonalWalkingPreferencesClicked rather than raising an error.
        switch (this.index) {
            case 0:
                this.onEvent.invoke(AboutEvent.OnPrivacyPolicyClick.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                this.onEvent.invoke(ItinerariesUiEvent.PayButtonAnimationFinished.INSTANCE);
                return Unit.INSTANCE;
            default:
                this.onEvent.invoke(OnPersonalWalkingPreferencesClicked.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
