/*
 * Acts as a no-argument Kotlin function that, when invoked, passes one stored string to one of
 * eighteen Braze methods chosen by an integer case id and returns that method's result unchanged.
 */
package app.braze.bridge;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.managers.BrazeGeofenceManager;
import com.braze.support.PermissionUtils;
import com.braze.ui.UserJavascriptInterfaceBase;
import com.braze.ui.actions.UriAction;
import com.braze.ui.inappmessage.utils.BackgroundInAppMessagePreparer;
import com.braze.ui.inappmessage.views.InAppMessageBaseView;

import kotlin.jvm.functions.Function0;

/**
 * Runs one of several Braze callbacks that take a string, chosen by the case id.
 */
public final class BrazeStringCallDispatcherThree implements Function0 {

    public final int caseId;
    /**
     * Passed unchanged to the chosen method with no null check here; the instance keeps no other
     * state, so repeated invokes repeat the same call.
     */
    public final String argument;

    /**
     * Takes the string before the case id, the reverse of the field order.
     */
    public BrazeStringCallDispatcherThree(String str, int i) {
        this.caseId = i;
        this.argument = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Ids 0 to 16 each have a branch; 17 and any other value, negative ones included, run
        // UriAction.j.
        switch (this.caseId) {
            case 0:
                return ((BrazeGeofenceManager.Companion) null).e(this.argument);
            case 1:
                return com.braze.managers.a0_2.a(this.argument);
            case 2:
                return com.braze.managers.h_2.i(this.argument);
            case 3:
                return com.braze.managers.t_2.a(this.argument);
            case 4:
                return UserJavascriptInterfaceBase.a(this.argument);
            case 5:
                return BackgroundInAppMessagePreparer.l(this.argument);
            case 6:
                return ((InAppMessageBaseView.Companion) null).a(this.argument);
            case 7:
                return com.braze.storage.p_2.j(this.argument);
            case 8:
                return com.braze.storage.x_2.a(this.argument);
            case 9:
                return Braze.o0(this.argument);
            // Ids 10 to 12 call three different BrazeUser methods on the same string, so the id
            // alone decides which one runs.
            case 10:
                return BrazeUser.n(this.argument);
            case 11:
                return BrazeUser.V(this.argument);
            case 12:
                return BrazeUser.D(this.argument);
            case 13:
                return PermissionUtils.h(this.argument);
            case 14:
                return com.braze.analytics.b_2.f(this.argument);
            case 15:
                return com.braze.communication.dust.h_2.a(this.argument);
            case 16:
                return com.braze.triggers.managers.a_2.a(this.argument);
            default:
                return UriAction.j(this.argument);
        }
    }
}
