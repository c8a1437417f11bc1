package com.braze.push;

import com.braze.Braze;
import com.cytadex.feature.accessibility.SetTrainAssistanceEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class g_2 implements Function0 {
    public final int a;
    public final Object c;
    public final boolean b;

    /**
     * c holds a String, a Function1 or a Braze instance, depending on kind. Each case casts it.
     */
    public g_2(boolean flag, int kind, Object arg) {
        this.a = kind;
        this.c = arg;
        this.b = flag;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return BrazeNotificationUtils.n((String) this.c, this.b);
            case 1:
                Function1 function1 = (Function1) this.c;
                // The event carries the negated flag, so true is sent as false.
                boolean inverted = !this.b;
                function1.invoke(new SetTrainAssistanceEvent(inverted));
                return Unit.INSTANCE;
            default:
                return Braze.j((Braze) this.c, this.b);
        }
    }

    /**
     * Fixes kind to 1, the Function1 case.
     */
    public g_2(boolean flag, Function1 function1) {
        this.a = 1;
        this.b = flag;
        this.c = function1;
    }
}
