/*
 * Defers one of twenty-two static calls on a captured String, picked by index when invoke runs.
 * Indexes 0 to 20 are explicit, and any other index calls DefaultBrazeImageLoader.m. Its targets
 * range from JavaScript interface and in-app message classes to storage, user, file and JSON
 * helpers. Invoke returns whatever the chosen method returns.
 */
package app.braze.bridge;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.enums.Gender;
import com.braze.images.DefaultBrazeImageLoader;
import com.braze.models.outgoing.BrazeProperties;
import com.braze.support.BrazeFileUtils;
import com.braze.support.JsonUtils;
import com.braze.ui.UserJavascriptInterfaceBase;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageWebViewClientListener;
import com.braze.ui.inappmessage.utils.BackgroundInAppMessagePreparer;

import kotlin.jvm.functions.Function0;

public final class StringTaskSelector implements Function0 {
    public final String argument;
    public final int caseIndex;

    public StringTaskSelector(String argument, int caseIndex) {
        this.caseIndex = caseIndex;
        this.argument = argument;
    }

    @Override
    public Object invoke() {
        // Each index is tied to one call by this switch alone, so renumbering cases changes what
        // already created instances run.
        switch (this.caseIndex) {
            case 0: return com.braze.managers.h_2.c(this.argument);
            case 1: return UserJavascriptInterfaceBase.o(this.argument);
            case 2: return UserJavascriptInterfaceBase.H(this.argument);
            case 3: return UserJavascriptInterfaceBase.p(this.argument);
            case 4: return BrazeInAppMessageManager.Y(this.argument);
            case 5: return DefaultInAppMessageWebViewClientListener.j(this.argument);
            case 6: return BackgroundInAppMessagePreparer.p(this.argument);
            case 7: return BrazeProperties.d(this.argument);
            // Indexes 8 and 9 share the event a_2 class but call j and b respectively. Here b
            // receives a String, whereas LocationTaskDispatch passes an IBrazeLocation to an
            // a_2.b.
            case 8: return com.braze.models.outgoing.event.a_2.j(this.argument);
            case 9: return com.braze.models.outgoing.event.a_2.b(this.argument);
            case 10: return com.braze.storage.p_2.e(this.argument);
            case 11: return com.braze.storage.v_2.a(this.argument);
            case 12: return Braze.N(this.argument);
            case 13: return Braze.x0(this.argument);
            case 14: return BrazeUser.c(this.argument);
            case 15: return BrazeUser.N(this.argument);
            case 16: return BrazeUser.h(this.argument);
            case 17: return BrazeFileUtils.i(this.argument);
            case 18: return JsonUtils.d(this.argument);
            case 19: return com.braze.triggers.managers.f_2.a(this.argument);
            // Only exactly 20 reaches Gender.Companion.a; 21 and above, like negative values, go
            // to the default.
            case 20: return Gender.Companion.a(this.argument);
            default: return DefaultBrazeImageLoader.m(this.argument);
        }
    }
}
