package com.cytadex.feature.accessibility;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Click action that sends the inverse of the current train assistance setting.
 */
public final class TrainAssistanceToggleAction implements Function0<Unit> {
    public final int a;
    public final Object c;
    public final boolean b;

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // R8 merged the marketing SDK's own lambdas into this class too (kinds 0 and 2); the SDK
        // holds them, so only the train assistance toggle, kind 1, is here.
        Function1 function1 = (Function1) this.c;
        // The event carries the negated flag, so true is sent as false.
        boolean inverted = !this.b;
        function1.invoke(new SetTrainAssistanceEvent(inverted));
        return Unit.INSTANCE;
    }

    /**
     * Fixes kind to 1, the Function1 case.
     */
    public TrainAssistanceToggleAction(boolean flag, Function1 function1) {
        this.a = 1;
        this.b = flag;
        this.c = function1;
    }
}
