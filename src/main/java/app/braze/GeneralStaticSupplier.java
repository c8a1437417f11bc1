/*
 * Lets one class stand in for nineteen different no-argument lambdas. The kind code fixed at
 * construction selects a static com.braze call or an AnalyticsFlowKey field, and invoke evaluates
 * that choice again on each call.
 */
package app.braze;

import com.braze.BrazeUser;
import com.braze.configuration.BrazeConfigurationProvider;
import com.braze.dispatch.c_2;
import com.braze.dispatch.h_2;
import com.braze.events.a_2;
import com.braze.images.d_2;
import com.braze.support.BrazeFileUtils;
import com.braze.support.PermissionUtils;
import com.braze.support.ReflectionUtils;
import com.braze.support.k_2;
import com.braze.ui.actions.UriAction;
import com.cytadex.analytics.AnalyticsFlowKey;

import kotlin.jvm.functions.Function0;

public final class GeneralStaticSupplier implements Function0 {
    /**
     * Codes 0 through 17 have their own cases; any other value reaches the default branch.
     */
    public final int kind;

    public GeneralStaticSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each branch returns its value as Object unchanged, and the caller casts by the code it
        // used.
        switch (this.kind) {
            case 0:
                return BrazeUser.Y();
            case 1:
                return BrazeFileUtils.c();
            case 2:
                return PermissionUtils.g();
            case 3:
                return ReflectionUtils.a();
            case 4:
                return k_2.c();
            case 5:
                return com.braze.communication.e_2.a();
            case 6:
                return com.braze.communication.dust.g_2.d();
            case 7:
                // Kind 7 reads an AnalyticsFlowKey field instead of calling a method.
                return AnalyticsFlowKey.WEB_VIEW_ACTIVITY;
            case 8:
                return com.braze.triggers.config.b_2.b();
            case 9:
                return BrazeConfigurationProvider.i();
            case 10:
                return com.braze.triggers.managers.f_2.f();
            case 11:
                return com.braze.triggers.managers.f_2.d();
            case 12:
                return c_2.b();
            case 13:
                return h_2.b();
            case 14:
                return UriAction.m();
            case 15:
                return a_2.a();
            case 16:
                return a_2.g();
            case 17:
                return a_2.P();
            // Kind 18 and every unlisted code share this branch.
            default:
                return d_2.c();
        }
    }
}
