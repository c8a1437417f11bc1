/*
 * Lets one class stand in for twenty different no-argument lambdas, mostly static calls into
 * com.braze classes. The kind code set at construction picks the branch, and invoke re-evaluates
 * that branch on every call.
 */
package app.braze;

import com.braze.Braze;
import com.braze.BrazeActivityLifecycleCallbackListener;
import com.braze.BrazeUser;
import com.braze.communication.dust.c_2;
import com.braze.configuration.BrazeConfigurationProvider;
import com.braze.configuration.RuntimeAppConfigurationProvider;
import com.braze.events.a_2;
import com.braze.images.DefaultBrazeImageLoader;
import com.braze.support.ReflectionUtils;
import com.braze.ui.actions.UriAction;

import kotlin.jvm.functions.Function0;

public final class BrazeStaticSupplierB implements Function0 {
    /**
     * Final and set only by the constructor. Codes 0 through 18 have their own cases; all others
     * take the default.
     */
    public final int kind;

    public BrazeStaticSupplierB(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every branch returns its target's value as Object without wrapping it, so callers cast
        // to the expected type.
        switch (this.kind) {
            case 0:
                return Braze.s0();
            case 1:
                return Braze.y();
            case 2:
                return Braze.u1();
            case 3:
                return Braze.Companion.s();
            case 4:
                return BrazeActivityLifecycleCallbackListener.j();
            case 5:
                return BrazeUser.F();
            case 6:
                return ReflectionUtils.g();
            case 7:
                return com.braze.communication.g_2.b();
            case 8:
                return c_2.a();
            case 9:
                // Kind 9 returns the INSTANCE field of values.DefaultValue rather than calling a
                // method, so repeated invokes yield the same reference while that field is
                // unchanged.
                return values.DefaultValue.INSTANCE;
            case 10:
                return BrazeConfigurationProvider.l();
            case 11:
                return BrazeConfigurationProvider.g();
            case 12:
                return RuntimeAppConfigurationProvider.b();
            case 13:
                return com.braze.triggers.managers.f_2.c();
            case 14:
                return com.braze.triggers.managers.g_2.b();
            case 15:
                return UriAction.b();
            case 16:
                return a_2.c();
            case 17:
                return a_2.N();
            case 18:
                return a_2.l();
            // Kind 19 and every out-of-range code share this branch, so a wrong code is not
            // reported.
            default:
                return DefaultBrazeImageLoader.n();
        }
    }
}
