/*
 * Lets one class stand in for twenty different no-argument lambdas. Most are static com.braze
 * calls; one allocates a StringBuilder. The kind code given at construction is the only state and
 * picks the branch, and nothing is cached between invokes.
 */
package app.braze;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.configuration.BrazeConfigurationProvider;
import com.braze.coroutine.BrazeCoroutineScope;
import com.braze.support.BrazeFileUtils;
import com.braze.support.BrazeImageUtils;
import com.braze.support.JsonUtils;
import com.braze.support.ValidationUtils;
import com.braze.support.WebContentUtils;
import com.braze.support.d_2;
import com.braze.triggers.utils.c_2;
import com.braze.ui.banners.listeners.DefaultBannerWebViewClientListener;

import kotlin.jvm.functions.Function0;

public final class BrazeStaticSupplierE implements Function0 {
    /**
     * Codes 0 through 18 have explicit cases; any other value falls to the default.
     */
    public final int kind;

    public BrazeStaticSupplierE(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each branch returns its value as Object, so the caller must cast according to the code
        // it chose.
        switch (this.kind) {
            case 0:
                return Braze.Companion.a();
            case 1:
                return Braze.Companion.k();
            case 2:
                return BrazeUser.e();
            case 3:
                return BrazeUser.R();
            case 4:
                return BrazeFileUtils.g();
            case 5:
                return BrazeImageUtils.o();
            case 6:
                return BrazeImageUtils.a();
            case 7:
                return JsonUtils.e();
            case 8:
                return ValidationUtils.g();
            case 9:
                return WebContentUtils.d();
            case 10:
                return d_2.b();
            case 11:
                // Each invoke creates a new empty StringBuilder with its default capacity of 16
                // characters. Two callers never append into the same builder through this
                // supplier.
                return new StringBuilder();
            case 12:
                return com.braze.communication.dust.g_2.e();
            case 13:
                return BrazeConfigurationProvider.p();
            case 14:
                return com.braze.triggers.managers.f_2.l();
            case 15:
                return com.braze.triggers.managers.f_2.h();
            case 16:
                return BrazeCoroutineScope.a();
            case 17:
                // This c_2 is the triggers utils class, imported under that short name.
                return c_2.a();
            case 18:
                return com.braze.dispatch.f_2.e();
            // Kind 19 and every unlisted code reach this branch.
            default:
                return DefaultBannerWebViewClientListener.f();
        }
    }
}
