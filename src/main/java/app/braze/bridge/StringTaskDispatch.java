/*
 * Binds one String to an index. On invoke, it passes the String to one of twenty-one static
 * methods and returns that method's result. Indexes 0 to 19 each have their own target, and every
 * other index reaches DefaultBrazeImageLoader.f. The string is passed unchanged, so a null string
 * reaches the chosen method as null.
 */
package app.braze.bridge;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.images.DefaultBrazeImageLoader;
import com.braze.push.BrazeNotificationActionUtils;
import com.braze.push.BrazeNotificationStyleFactory;
import com.braze.support.BrazeImageUtils;
import com.braze.support.BrazeLogger;
import com.braze.support.ReflectionUtils;
import com.braze.support.WebContentUtils;
import com.braze.ui.JavascriptInterfaceBase;
import com.braze.ui.UserJavascriptInterfaceBase;

import kotlin.jvm.functions.Function0;

public final class StringTaskDispatch implements Function0 {
    /**
     * Stored as given; this class neither checks nor changes it in any branch.
     */
    public final String argument;
    public final int caseIndex;

    public StringTaskDispatch(String argument, int caseIndex) {
        this.caseIndex = caseIndex;
        this.argument = argument;
    }

    @Override
    public Object invoke() {
        // For example, index 11 runs BrazeUser.B(argument), index 19 runs
        // DefaultBrazeImageLoader.p(argument), and index 20 or -1 runs
        // DefaultBrazeImageLoader.f(argument).
        switch (this.caseIndex) {
            case 0: return com.braze.managers.b0_2.b(this.argument);
            case 1: return com.braze.managers.h_2.f(this.argument);
            case 2: return com.braze.managers.i_2.d(this.argument);
            case 3: return BrazeNotificationActionUtils.j(this.argument);
            case 4: return BrazeNotificationStyleFactory.Companion.n(this.argument);
            case 5: return JavascriptInterfaceBase.b(this.argument);
            case 6: return UserJavascriptInterfaceBase.E(this.argument);
            case 7: return com.braze.models.outgoing.event.a_2.p(this.argument);
            case 8: return com.braze.storage.f0_2.a(this.argument);
            case 9: return com.braze.storage.z_2.a(this.argument);
            // Indexes 10 to 13 call static methods on Braze and BrazeUser directly, so no instance
            // of either class is needed here.
            case 10: return Braze.F1(this.argument);
            case 11: return BrazeUser.B(this.argument);
            case 12: return BrazeUser.w(this.argument);
            case 13: return BrazeUser.v(this.argument);
            case 14: return BrazeImageUtils.p(this.argument);
            case 15: return BrazeLogger.c(this.argument);
            case 16: return ReflectionUtils.b(this.argument);
            case 17: return WebContentUtils.l(this.argument);
            case 18: return com.braze.triggers.managers.a_2.c(this.argument);
            case 19: return DefaultBrazeImageLoader.p(this.argument);
            default: return DefaultBrazeImageLoader.f(this.argument);
        }
    }
}
