/*
 * Lets one class stand in for fifteen different no-argument lambdas over static com.braze members.
 * The kind code chosen at construction fixes the branch, and invoke repeats that call each time.
 */
package app.braze;

import com.braze.Braze;
import com.braze.BrazeActivityLifecycleCallbackListener;
import com.braze.BrazeUser;
import com.braze.configuration.BrazeConfigurationProvider;
import com.braze.dispatch.h_2;
import com.braze.events.a_2;
import com.braze.support.JsonUtils;
import com.braze.support.PermissionUtils;
import com.braze.support.WebContentUtils;
import com.braze.support.d_2;
import com.braze.triggers.actions.c_2;

import kotlin.jvm.functions.Function0;

public final class BrazeStaticSupplierD implements Function0 {
    /**
     * Codes 0 through 13 have explicit cases; all other values go to the default.
     */
    public final int kind;

    public BrazeStaticSupplierD(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The result is returned as Object without change, so the caller casts it.
        switch (this.kind) {
            case 0:
                return Braze.Companion.r();
            case 1:
                return BrazeActivityLifecycleCallbackListener.h();
            case 2:
                return BrazeUser.O();
            case 3:
                return BrazeUser.o();
            case 4:
                return JsonUtils.f();
            case 5:
                return PermissionUtils.j();
            case 6:
                return WebContentUtils.k();
            case 7:
                return d_2.d();
            case 8:
                return c_2.c();
            case 9:
                return BrazeConfigurationProvider.m();
            case 10:
                return h_2.d();
            case 11:
                return a_2.W();
            case 12:
                return a_2.b0();
            case 13:
                return a_2.J();
            // Kind 14 and any out-of-range code share this branch. It uses the fully qualified
            // images class because d_2 here refers to the support package.
            default:
                return com.braze.images.d_2.a();
        }
    }
}
