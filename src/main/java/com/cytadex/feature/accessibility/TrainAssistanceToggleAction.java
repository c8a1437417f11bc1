package com.cytadex.feature.accessibility;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Click action that sends the inverse of the current train assistance setting.
 */
public final class TrainAssistanceToggleAction implements Function0<Unit> {
    public final int kind;
    public final Object onEvent;
    public final boolean checked;

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // R8 merged the marketing SDK's own lambdas into this class too (kinds 0 and 2); the SDK
        // holds them, so only the train assistance toggle, kind 1, is here.
        Function1 function1 = (Function1) this.onEvent;
        // The event carries the negated flag, so true is sent as false.
        boolean inverted = !this.checked;
        function1.invoke(new SetTrainAssistanceEvent(inverted));
        return Unit.INSTANCE;
    }

    /**
     * Fixes kind to 1, the Function1 case.
     */
    public TrainAssistanceToggleAction(boolean flag, Function1 function1) {
        this.kind = 1;
        this.checked = flag;
        this.onEvent = function1;
    }
}
