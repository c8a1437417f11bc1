/*
 * Acts as a no-argument Kotlin function that, when invoked, passes one stored string to one of
 * twenty-one Braze methods chosen by an integer case id and returns that method's result
 * unchanged.
 */
package app.braze.bridge;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.managers.BrazeGeofenceManager;
import com.braze.push.BrazePushReceiver;
import com.braze.support.BrazeLogger;
import com.braze.support.DateTimeUtils;
import com.braze.support.ValidationUtils;
import com.braze.ui.UserJavascriptInterfaceBase;
import com.braze.ui.actions.UriAction;
import com.braze.ui.actions.brazeactions.BrazeActionParser;

import kotlin.jvm.functions.Function0;

/**
 * Runs one of several Braze callbacks that take a string, chosen by the case id.
 */
public final class BrazeStringCallDispatcherFour implements Function0 {

    public final int caseId;
    /**
     * Passed unchanged to the chosen method; no null or empty check is made here, so such input
     * reaches the callee as it is.
     */
    public final String argument;

    /**
     * Takes the string before the case id, the reverse of the field order.
     */
    public BrazeStringCallDispatcherFour(String str, int i) {
        this.caseId = i;
        this.argument = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Ids 0 to 19 each have a branch; 20 and any other value, negative ones included, run the
        // default call to BrazeActionParser.
        switch (this.caseId) {
            case 0:
                return ((BrazeGeofenceManager.Companion) null).g(this.argument);
            case 1:
                return com.braze.managers.a0_2.b(this.argument);
            case 2:
                return com.braze.managers.h_2.d(this.argument);
            case 3:
                return BrazePushReceiver.Companion.p(this.argument);
            case 4:
                return BrazePushReceiver.Companion.g(this.argument);
            case 5:
                return UserJavascriptInterfaceBase.e(this.argument);
            case 6:
                return com.braze.models.outgoing.event.a_2.n(this.argument);
            case 7:
                return com.braze.models.outgoing.event.a_2.f(this.argument);
            case 8:
                return com.braze.storage.p_2.b(this.argument);
            case 9:
                return Braze.y1(this.argument);
            case 10:
                return Braze.r1(this.argument);
            case 11:
                return BrazeUser.s(this.argument);
            case 12:
                return com.braze.k_2.a(this.argument);
            // Ids 13 to 17 call methods in the support package: the logger, date-time and
            // validation classes and two further classes there.
            case 13:
                return BrazeLogger.g(this.argument);
            case 14:
                return DateTimeUtils.b(this.argument);
            case 15:
                return ValidationUtils.a(this.argument);
            case 16:
                return com.braze.support.c_2.a(this.argument);
            case 17:
                return com.braze.support.f_2.a(this.argument);
            case 18:
                return com.braze.triggers.managers.b_2.b(this.argument);
            case 19:
                return UriAction.f(this.argument);
            default:
                return BrazeActionParser.d(this.argument);
        }
    }
}
