/*
 * A no-argument callback that sends a singleton event, chosen by its index, to onEvent and returns
 * Unit.
 */
package com.cytadex.feature.settings.about;

import com.cytadex.feature.tripplan.itineraries.ItinerariesUiEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IndexedOptionAction3 implements Function0 {
    public final int index; public final Function1 onEvent;

    public IndexedOptionAction3(int index, Function1 onEvent) {
        this.index = index;
        this.onEvent = onEvent;
    }

    @Override
    public final Object invoke() {
        // Index 0 is the only special case. Every other value, such as 1 or -1, sends
        // ItinerariesUiEvent.PayButtonClicked.
        switch (this.index) {
            case 0:
                this.onEvent.invoke(AboutEvent.OnAcknowledgementsDetailsClick.INSTANCE);
                return Unit.INSTANCE;
            default:
                this.onEvent.invoke(ItinerariesUiEvent.PayButtonClicked.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
