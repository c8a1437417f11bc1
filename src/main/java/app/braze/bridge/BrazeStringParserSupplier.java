/*
 * Holds one string and an index and, when invoked, feeds that string to the one call among
 * eighteen that the index selects, returning its result. The string and index are set in the
 * constructor and never change. Each invoke runs the chosen call again with the same string;
 * results are not kept. Targets range across image loading, action parsing, triggers, storage,
 * user and in-app message classes.
 */
package app.braze.bridge;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.images.DefaultBrazeImageLoader;
import com.braze.push.BrazeNotificationUtils;
import com.braze.storage.j_2;
import com.braze.ui.BrazeWebViewClient;
import com.braze.ui.UserJavascriptInterfaceBase;
import com.braze.ui.actions.brazeactions.BrazeActionParser;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageWebViewClientListener;
import com.braze.ui.inappmessage.utils.BackgroundInAppMessagePreparer;

import kotlin.jvm.functions.Function0;

    // Passes the stored string to the Braze call selected by caseIndex.
    public final class BrazeStringParserSupplier
    implements Function0 {
    
    /**
     * Passed unchanged to the chosen call. Nothing in this class checks it, so a null string
     * reaches that call as is.
     */
    public final String argument;
    /**
     * 0 to 16 select their own call; any other value goes to default.
     */
    public final int caseIndex;
    
    public BrazeStringParserSupplier(String argument, int caseIndex) {
        this.caseIndex = caseIndex;
        this.argument = argument;
    }
    
    @Override
    public final Object invoke() {
        // Only index 0 has an empty case body, which makes it fall through to the return placed
        // after the switch.
        switch (this.caseIndex) {
            default: {
                // Default covers every index outside 0 to 16, so 17 or -1 both end up passing the
                // string here.
                return com.braze.images.g_2.a(this.argument);
            }
            case 16: {
                return DefaultBrazeImageLoader.k(this.argument);
            }
            case 15: {
                return BrazeActionParser.h(this.argument);
            }
            case 14: {
                return com.braze.triggers.managers.b_2.e(this.argument);
            }
            case 13: {
                return com.braze.communication.dust.h_2.d(this.argument);
            }
            case 12: {
                return com.braze.support.l_2.b(this.argument);
            }
            case 11: {
                return BrazeUser.P(this.argument);
            }
            case 10: {
                return BrazeUser.E(this.argument);
            }
            case 9: {
                return Braze.z0(this.argument);
            }
            case 8: {
                return com.braze.storage.p_2.f(this.argument);
            }
            case 7: {
                return j_2.a(this.argument);
            }
            case 6: {
                return BackgroundInAppMessagePreparer.d(this.argument);
            }
            case 5: {
                return DefaultInAppMessageWebViewClientListener.b(this.argument);
            }
            case 4: {
                return UserJavascriptInterfaceBase.t(this.argument);
            }
            case 3: {
                return BrazeWebViewClient.e(this.argument);
            }
            case 2: {
                return BrazeNotificationUtils.t(this.argument);
            }
            case 1: {
                return com.braze.managers.i0_2.b(this.argument);
            }
            case 0: 
        }
        // Index 0 is the one branch that passes the string typed as Object rather than as String.
        return com.braze.managers.b0_2.a((Object)this.argument);
    }
}
