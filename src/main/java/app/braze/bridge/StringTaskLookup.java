/*
 * Runs one of nineteen static methods on a captured String when invoke is called, with the method
 * chosen by index. Indexes 0 to 17 have their own case, and any other index calls
 * DefaultBrazeImageLoader.i. It keeps no state besides its two final fields, so repeated invokes
 * repeat the same call.
 */
package app.braze.bridge;

import com.braze.BrazeUser;
import com.braze.images.DefaultBrazeImageLoader;
import com.braze.models.inappmessage.InAppMessageHtmlBase;
import com.braze.push.BrazeFirebaseMessagingService;
import com.braze.push.BrazeNotificationUtils;
import com.braze.support.JsonUtils;
import com.braze.support.WebContentUtils;
import com.braze.ui.BrazeWebViewActivity$createWebViewClient$1;
import com.braze.ui.JavascriptInterfaceBase;
import com.braze.ui.UserJavascriptInterfaceBase;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageWebViewClientListener;

import kotlin.jvm.functions.Function0;

public final class StringTaskLookup implements Function0 {
    public final String argument;
    public final int caseIndex;

    public StringTaskLookup(String argument, int caseIndex) {
        this.caseIndex = caseIndex;
        this.argument = argument;
    }

    @Override
    public Object invoke() {
        // Indexes 5 and 6 both go to UserJavascriptInterfaceBase, and 11 and 12 both go to storage
        // p_2, each to a different method, so the index alone decides which one runs.
        switch (this.caseIndex) {
            case 0: return com.braze.managers.h_2.b(this.argument);
            case 1: return BrazeFirebaseMessagingService.Companion.f(this.argument);
            case 2: return BrazeNotificationUtils.d(this.argument);
            case 3: return BrazeWebViewActivity$createWebViewClient$1.a(this.argument);
            case 4: return JavascriptInterfaceBase.a(this.argument);
            case 5: return UserJavascriptInterfaceBase.y(this.argument);
            case 6: return UserJavascriptInterfaceBase.A(this.argument);
            case 7: return DefaultInAppMessageWebViewClientListener.d(this.argument);
            case 8: return InAppMessageHtmlBase.n(this.argument);
            case 9: return com.braze.requests.d_2.a(this.argument);
            // This is the only branch that passes more than the argument. The fixed string literal
            // goes in as the second parameter, so editing it changes every call made through index
            // 10.
            case 10: return com.braze.storage.e0_2.a(this.argument, "37.0.0");
            case 11: return com.braze.storage.p_2.i(this.argument);
            case 12: return com.braze.storage.p_2.h(this.argument);
            case 13: return BrazeUser.z(this.argument);
            case 14: return BrazeUser.f(this.argument);
            case 15: return BrazeUser.L(this.argument);
            case 16: return JsonUtils.a(this.argument);
            case 17: return WebContentUtils.g(this.argument);
            // Reached for index 18 and above and for any negative index.
            default: return DefaultBrazeImageLoader.i(this.argument);
        }
    }
}
