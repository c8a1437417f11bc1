/*
 * Defers one of two static Braze calls on a stored Braze instance, chosen by the kind code.
 */
package app.braze;

import com.braze.Braze;

import kotlin.jvm.functions.Function0;

public final class BrazeInstanceSupplier implements Function0 {
    public final int kind;
    public final Braze braze;

    public BrazeInstanceSupplier(Braze braze, int i) {
        this.kind = i;
        this.braze = braze;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 goes to h; any other code goes to B. Both receive the instance captured at
        // construction.
        switch (this.kind) {
            case 0:
                return Braze.h(this.braze);
            default:
                return Braze.B(this.braze);
        }
    }
}
