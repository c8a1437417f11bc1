/*
 * Lets one class stand in for nineteen different no-argument lambdas that call static members of
 * com.braze classes. The kind code fixed at construction selects the target, and each invoke calls
 * it again.
 */
package app.braze;

import com.braze.Braze;
import com.braze.configuration.BrazeConfigurationProvider;
import com.braze.events.a_2;
import com.braze.events.d_2;
import com.braze.images.DefaultBrazeImageLoader;
import com.braze.support.BrazeImageUtils;
import com.braze.support.PermissionUtils;
import com.braze.support.ReflectionUtils;
import com.braze.support.s_2;
import com.braze.triggers.managers.c_2;
import com.braze.ui.actions.UriAction;

import kotlin.jvm.functions.Function0;

public final class BrazeStaticSupplierC implements Function0 {
    /**
     * Codes 0 through 17 map to explicit cases; any other value reaches the default branch.
     */
    public final int kind;

    public BrazeStaticSupplierC(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each case returns its call's result directly as Object. Callers must know which code
        // they used in order to cast the result correctly.
        switch (this.kind) {
            case 0:
                return Braze.A0();
            case 1:
                return Braze.p1();
            case 2:
                return Braze.Companion.l();
            case 3:
                return BrazeImageUtils.e();
            case 4:
                return PermissionUtils.k();
            case 5:
                return ReflectionUtils.c();
            case 6:
                return com.braze.support.j_2.a();
            case 7:
                return s_2.a();
            case 8:
                return BrazeConfigurationProvider.k();
            case 9:
                return BrazeConfigurationProvider.n();
            case 10:
                return com.braze.configuration.e_2.b();
            case 11:
                // This c_2 is the one imported from the triggers managers package, not a
                // same-named class elsewhere.
                return c_2.a();
            case 12:
                return UriAction.h();
            case 13:
                return a_2.V();
            case 14:
                return a_2.m();
            case 15:
                return a_2.T();
            case 16:
                return d_2.b();
            case 17:
                return DefaultBrazeImageLoader.c();
            // Kind 18 and every unlisted code end here.
            default:
                return com.braze.images.c_2.a();
        }
    }
}
