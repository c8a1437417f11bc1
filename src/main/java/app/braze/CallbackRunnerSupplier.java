/*
 * Wraps a stored Function0 so it can either be handed to a static com.braze call or simply run,
 * depending on the kind code.
 */
package app.braze;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackRunnerSupplier implements Function0 {
    public final int kind;
    public final Function0 function;

    public CallbackRunnerSupplier(int i, Function0 function0) {
        this.kind = i;
        this.function = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 passes the function itself, without running it, and returns that call's result.
        // Any other code runs the function once, discards its result and returns Unit. A null
        // function makes that branch throw NullPointerException.
        switch (this.kind) {
            case 0:
                return com.braze.v_2.a(this.function);
            default:
                this.function.invoke();
                return Unit.INSTANCE;
        }
    }
}
