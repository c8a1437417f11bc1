/*
 * Lets one class stand in for eighteen different no-argument lambdas, mostly static com.braze
 * calls, chosen by the kind code fixed at construction. One branch builds a new GoogleMapOptions
 * instead of calling a static method. Each invoke re-runs its branch.
 */
package app.braze;

import com.braze.BrazeUser;
import com.braze.configuration.BrazeConfigurationProvider;
import com.braze.dispatch.h_2;
import com.braze.events.a_2;
import com.braze.images.d_2;
import com.braze.support.BrazeFileUtils;
import com.braze.support.JsonUtils;
import com.braze.support.PermissionUtils;
import com.braze.support.ValidationUtils;
import com.braze.triggers.utils.c_2;
import com.braze.ui.banners.listeners.DefaultBannerWebViewClientListener;
import com.google.android.gms.maps.GoogleMapOptions;

import kotlin.jvm.functions.Function0;

public final class BrazeStaticSupplierF implements Function0 {
    /**
     * Codes 0 through 16 have explicit cases; anything else takes the default.
     */
    public final int kind;

    public BrazeStaticSupplierF(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Results come back as Object and are not converted, so callers cast to the target's type.
        switch (this.kind) {
            case 0:
                return BrazeUser.t();
            case 1:
                return BrazeUser.x();
            case 2:
                return BrazeFileUtils.a();
            case 3:
                return JsonUtils.b();
            case 4:
                return PermissionUtils.i();
            case 5:
                return ValidationUtils.j();
            case 6:
                return com.braze.communication.dust.g_2.a();
            case 7:
                return BrazeConfigurationProvider.o();
            case 8:
                // A new GoogleMapOptions is built on every invoke, so changes one caller makes to
                // it never reach another caller.
                return new GoogleMapOptions();
            case 9:
                return com.braze.triggers.managers.f_2.e();
            case 10:
                return c_2.b();
            case 11:
                return com.braze.dispatch.c_2.a();
            case 12:
                return h_2.c();
            case 13:
                return a_2.n();
            case 14:
                return a_2.f();
            case 15:
                return a_2.K();
            case 16:
                return d_2.b();
            // Kind 17 and every out-of-range code land here.
            default:
                return DefaultBannerWebViewClientListener.b();
        }
    }
}
