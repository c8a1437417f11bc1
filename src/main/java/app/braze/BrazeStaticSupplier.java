/*
 * Lets one class stand in for twenty-two different no-argument lambdas, each a static call or a
 * new object. The kind code given at construction is the only state, and it fixes which branch
 * every invoke takes. Nothing is cached, so each invoke repeats its call or allocation.
 */
package app.braze;

import com.braze.Braze;
import com.braze.BrazeActivityLifecycleCallbackListener;
import com.braze.BrazeUser;
import com.braze.configuration.BrazeConfigurationProvider;
import com.braze.events.a_2;
import com.braze.support.BrazeImageUtils;
import com.braze.support.DateTimeUtils;
import com.braze.support.ReflectionUtils;
import com.braze.support.ValidationUtils;
import com.braze.support.c_2;
import com.braze.support.d_2;
import com.braze.ui.actions.brazeactions.BrazeActionParser;

import java.io.ByteArrayOutputStream;

import kotlin.jvm.functions.Function0;

public final class BrazeStaticSupplier implements Function0 {
    /**
     * Codes 0 through 20 have explicit cases; any other value falls to the default branch.
     */
    public final int kind;

    public BrazeStaticSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The returned Object must be cast by the caller to the type of whichever target the kind
        // selects.
        switch (this.kind) {
            case 0:
                return Braze.I1();
            case 1:
                return Braze.P();
            case 2:
                return Braze.e1();
            case 3:
                return Braze.u();
            case 4:
                return Braze.Companion.i();
            case 5:
                return BrazeActivityLifecycleCallbackListener.Companion.a();
            case 6:
                return BrazeUser.u();
            case 7:
                return BrazeImageUtils.n();
            case 8:
                return DateTimeUtils.a();
            case 9:
                return ReflectionUtils.d();
            case 10:
                return ValidationUtils.l();
            case 11:
                return c_2.a();
            case 12:
                return d_2.a();
            case 13:
                // Each invoke allocates a fresh stream with a 4096-byte initial buffer, which
                // grows as bytes are written. Callers never share one buffer through this
                // supplier.
                return new ByteArrayOutputStream(4096);
            case 14:
                return com.braze.communication.g_2.a();
            case 15:
                return BrazeConfigurationProvider.j();
            case 16:
                return com.braze.triggers.managers.f_2.m();
            case 17:
                return com.braze.dispatch.f_2.d();
            case 18:
                return BrazeActionParser.e();
            case 19:
                return a_2.e();
            case 20:
                return a_2.M();
            // Kind 21 and any unlisted code, such as -1 or 99, both end up here.
            default:
                return a_2.k();
        }
    }
}
