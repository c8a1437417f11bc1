/*
 * Acts as a no-argument Kotlin function that, when invoked, passes one stored string to one of
 * eighteen Braze methods chosen by an integer case id and returns that method's result unchanged.
 */
package app.braze.bridge;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.push.BrazeFirebaseMessagingService;
import com.braze.push.BrazeNotificationUtils;
import com.braze.push.BrazePushReceiver;
import com.braze.ui.UserJavascriptInterfaceBase;
import com.braze.ui.actions.UriAction;

import kotlin.jvm.functions.Function0;

/**
 * Runs one of several Braze callbacks that take a string, chosen by the case id.
 */
public final class BrazeStringCallDispatcherTwo implements Function0 {

    public final int caseId;
    public final String argument;

    /**
     * Takes the string before the case id, the reverse of the field order.
     */
    public BrazeStringCallDispatcherTwo(String str, int i) {
        this.caseId = i;
        this.argument = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Ids 0 to 16 each have a branch; 17 and any other value, negative ones included, run
        // UriAction.a.
        switch (this.caseId) {
            case 0:
                return com.braze.managers.h_2.e(this.argument);
            // Ids 1 and 2 both go to the Firebase messaging service class: one calls a static
            // method on the class itself, the other a method on its Companion.
            case 1:
                return BrazeFirebaseMessagingService.e(this.argument);
            case 2:
                return BrazeFirebaseMessagingService.Companion.i(this.argument);
            case 3:
                return BrazeNotificationUtils.s(this.argument);
            case 4:
                return BrazePushReceiver.Companion.l(this.argument);
            case 5:
                return UserJavascriptInterfaceBase.g(this.argument);
            case 6:
                return com.braze.models.outgoing.event.a_2.l(this.argument);
            case 7:
                return com.braze.models.outgoing.event.a_2.h(this.argument);
            case 8:
                return com.braze.requests.l_2.b(this.argument);
            case 9:
                return com.braze.storage.h0_2.a(this.argument);
            case 10:
                return com.braze.storage.p_2.m(this.argument);
            case 11:
                return Braze.d(this.argument);
            // Ids 12 and 13 call two different BrazeUser methods on the same string.
            case 12:
                return BrazeUser.l(this.argument);
            case 13:
                return BrazeUser.d(this.argument);
            case 14:
                return com.braze.n0_2.a(this.argument);
            case 15:
                return com.braze.configuration.e_2.a(this.argument);
            case 16:
                return com.braze.triggers.managers.b_2.a(this.argument);
            default:
                return UriAction.a(this.argument);
        }
    }
}
