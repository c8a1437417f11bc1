/*
 * Lets one class stand in for nineteen different no-argument lambdas. The kind code fixed at
 * construction selects which static call or field value invoke returns. No other state is kept, so
 * a given instance always takes the same branch, and each invoke runs its target again rather than
 * caching a result.
 */
package app.braze;

import com.braze.BrazeActivityLifecycleCallbackListener;
import com.braze.BrazeUser;
import com.braze.configuration.BrazeConfigurationProvider;
import com.braze.events.a_2;
import com.braze.images.d_2;
import com.braze.support.BrazeFileUtils;
import com.braze.support.StringUtils;
import com.braze.support.k_2;
import com.braze.triggers.config.c_2;
import com.braze.ui.actions.brazeactions.steps.BaseBrazeActionStep$Companion$runOnUser$1;
import com.cytadex.analytics.AnalyticsFlowKey;
import com.cytadex.app.carbon.TripConfirmationActivity;
import com.cytadex.app.usebutton.UseButtonActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityStaticSupplier implements Function0 {
    /**
     * Set once in the constructor and never changed. Codes 0 through 17 have their own cases; any
     * other value, negatives included, reaches the default branch.
     */
    public final int kind;

    public ActivityStaticSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each branch forwards to a static member and returns its value unchanged. Because the
        // declared result is Object, callers must cast to whatever the selected target returns.
        switch (this.kind) {
            case 0:
                return BrazeActivityLifecycleCallbackListener.b();
            case 1:
                return BrazeUser.p();
            case 2:
                return BrazeUser.I();
            case 3:
                return BrazeFileUtils.e();
            case 4:
                return StringUtils.a();
            case 5:
                return k_2.b();
            case 6:
                // static field read, value unused
                int i = TripConfirmationActivity.DEFAULT_INDEX;
                // Kinds 6 and 9 return a value held in an AnalyticsFlowKey field instead of
                // calling a method, so every invoke yields that field's current reference.
                return AnalyticsFlowKey.TRIP_CONFIRMATION;
            case 7:
                return com.braze.communication.dust.g_2.b();
            case 8:
                return c_2.b();
            case 9:
                // static field read, value unused
                int i2 = UseButtonActivity.DEFAULT_INDEX;
                return AnalyticsFlowKey.USE_BUTTON;
            case 10:
                return BrazeConfigurationProvider.s();
            case 11:
                return com.braze.triggers.utils.c_2.c();
            case 12:
                return com.braze.dispatch.e_2.a();
            case 13:
                return com.braze.dispatch.f_2.g();
            case 14:
                return a_2.d0();
            case 15:
                return a_2.h();
            case 16:
                return a_2.Q();
            case 17:
                return BaseBrazeActionStep$Companion$runOnUser$1.a();
            // Kind 18 and every unlisted code land here. A mistyped code therefore returns this
            // value quietly instead of failing.
            default:
                return d_2.d();
        }
    }
}
