/*
 * Defers one of two static calls that take the stored BrazeConfig until invoke runs. The kind code
 * chooses which call is made.
 */
package app.braze;

import com.braze.Braze;
import com.braze.configuration.BrazeConfig;
import com.braze.configuration.RuntimeAppConfigurationProvider;

import kotlin.jvm.functions.Function0;

public final class BrazeConfigSupplier implements Function0 {
    public final int kind;
    public final BrazeConfig config;

    public BrazeConfigSupplier(BrazeConfig brazeConfig, int i) {
        this.kind = i;
        this.config = brazeConfig;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only kind 0 is treated specially; every other value, not just 1, reaches the
        // RuntimeAppConfigurationProvider call. The same config object is passed in either branch.
        switch (this.kind) {
            case 0:
                return Braze.U0(this.config);
            default:
                return RuntimeAppConfigurationProvider.a(this.config);
        }
    }
}
