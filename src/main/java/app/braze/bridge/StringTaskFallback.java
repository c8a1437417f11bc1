/*
 * Follows the pattern of StringTaskDispatch with a different table: on invoke, a captured String
 * goes to one of sixteen static methods chosen by index. Indexes 0 to 14 have their own case, and
 * any other value reaches DefaultBannerWebViewClientListener.d.
 */
package app.braze.bridge;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.images.DefaultBrazeImageLoader;
import com.braze.push.BrazeFirebaseMessagingService;
import com.braze.support.BrazeLogger;
import com.braze.support.WebContentUtils;
import com.braze.ui.JavascriptInterfaceBase;
import com.braze.ui.banners.listeners.DefaultBannerWebViewClientListener;

import kotlin.jvm.functions.Function0;

public final class StringTaskFallback implements Function0 {
    /**
     * Every branch passes it on unchanged as the single argument; no branch combines it with
     * another value.
     */
    public final String argument;
    public final int caseIndex;

    public StringTaskFallback(String argument, int caseIndex) {
        this.caseIndex = caseIndex;
        this.argument = argument;
    }

    @Override
    public Object invoke() {
        // Index 4 runs Braze.v1(argument) and index 5 runs Braze.n0(argument). Index 15 and above,
        // or any negative index, fall through to the default.
        switch (this.caseIndex) {
            case 0: return com.braze.managers.b0_2.d(this.argument);
            case 1: return com.braze.managers.i_2.b(this.argument);
            case 2: return BrazeFirebaseMessagingService.Companion.l(this.argument);
            case 3: return JavascriptInterfaceBase.c(this.argument);
            case 4: return Braze.v1(this.argument);
            case 5: return Braze.n0(this.argument);
            case 6: return BrazeUser.Q(this.argument);
            case 7: return BrazeUser.q(this.argument);
            case 8: return BrazeUser.H(this.argument);
            case 9: return BrazeLogger.a(this.argument);
            case 10: return WebContentUtils.h(this.argument);
            case 11: return com.braze.communication.dust.h_2.c(this.argument);
            case 12: return com.braze.triggers.managers.b_2.d(this.argument);
            case 13: return com.braze.triggers.utils.c_2.b(this.argument);
            case 14: return DefaultBrazeImageLoader.h(this.argument);
            default: return DefaultBannerWebViewClientListener.d(this.argument);
        }
    }
}
