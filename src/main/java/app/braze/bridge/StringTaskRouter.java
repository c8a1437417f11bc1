/*
 * Defers a call on a captured String. Invoke passes it to one of eighteen static methods chosen by
 * index: 0 to 16 are explicit, and any other index calls DefaultBrazeImageLoader.a.
 */
package app.braze.bridge;

import com.braze.Braze;
import com.braze.images.DefaultBrazeImageLoader;
import com.braze.managers.y_2;
import com.braze.push.BrazeFirebaseMessagingService;
import com.braze.push.BrazeNotificationUtils;
import com.braze.support.BrazeLogger;
import com.braze.support.ValidationUtils;
import com.braze.ui.inappmessage.utils.BackgroundInAppMessagePreparer;

import kotlin.jvm.functions.Function0;

public final class StringTaskRouter implements Function0 {
    public final int caseIndex;
    public final String argument;

    public StringTaskRouter(String argument, int caseIndex) {
        this.caseIndex = caseIndex;
        this.argument = argument;
    }

    @Override
    public Object invoke() {
        // Each index is tied to one call by this switch alone, so renumbering cases changes what
        // already created instances run.
        switch (this.caseIndex) {
            case 0: return com.braze.managers.g_2.a(this.argument);
            case 1: return com.braze.managers.m_2.b(this.argument);
            case 2: return y_2.b(this.argument);
            // Index 3 calls the static BrazeFirebaseMessagingService.c, while index 4 goes through
            // its Companion object's e. These are two different methods, so keep the two indexes
            // apart.
            case 3: return BrazeFirebaseMessagingService.c(this.argument);
            case 4: return BrazeFirebaseMessagingService.Companion.e(this.argument);
            case 5: return BrazeNotificationUtils.B(this.argument);
            case 6: return BackgroundInAppMessagePreparer.r(this.argument);
            // Indexes 7 to 10 all call static methods on Braze with the same argument, each a
            // different method.
            case 7: return Braze.M0(this.argument);
            case 8: return Braze.P0(this.argument);
            case 9: return Braze.o(this.argument);
            case 10: return Braze.v(this.argument);
            case 11: return BrazeLogger.h(this.argument);
            case 12: return ValidationUtils.k(this.argument);
            case 13: return com.braze.support.d_2.b(this.argument);
            case 14: return com.braze.communication.dust.g_2.a(this.argument);
            case 15: return com.braze.triggers.managers.g_2.a(this.argument);
            case 16: return com.braze.triggers.utils.c_2.c(this.argument);
            default: return DefaultBrazeImageLoader.a(this.argument);
        }
    }
}
