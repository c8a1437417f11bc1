/*
 * Defers one of two static Braze calls on a stored Braze instance, chosen by the kind code.
 */
package app.braze;

import com.braze.Braze;

import kotlin.jvm.functions.Function0;

public final class BrazeDisplaySupplier implements Function0 {
    public final int kind;
    public final Braze braze;

    public BrazeDisplaySupplier(Braze braze, int i) {
        this.kind = i;
        this.braze = braze;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 goes to D0; any other code goes to L. Both receive the same stored instance.
        switch (this.kind) {
            case 0:
                return Braze.D0(this.braze);
            default:
                return Braze.L(this.braze);
        }
    }
}
