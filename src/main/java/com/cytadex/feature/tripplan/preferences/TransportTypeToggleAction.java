/*
 * Click handler that flips the selection of one transport type option. Invoking it sends a
 * SetTransportType event through onSelected with the type and the negated current selection.
 */
package com.cytadex.feature.tripplan.preferences;

import com.cytadex.data.tripplan.preferences.TripPlanTransportType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TransportTypeToggleAction implements Function0 {
    public final Function1 onSelected;
    public final boolean selected;
    public final TripPlanTransportType transportType;

    public TransportTypeToggleAction(Function1 onSelected, TripPlanTransportType transportType, boolean selected) {
        this.onSelected = onSelected;
        this.transportType = transportType;
        this.selected = selected;
    }

    @Override
    public final Object invoke() {
        // With selected true, the event asks for the type to be turned off; with selected false,
        // it asks for the type to be turned on.
        this.onSelected.invoke(new SetTransportType(this.transportType, !this.selected));
        return Unit.INSTANCE;
    }
}
