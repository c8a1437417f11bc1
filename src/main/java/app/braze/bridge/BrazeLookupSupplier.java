/*
 * Wraps thirty separate static Braze calls behind one Kotlin Function0 and selects among them with
 * an index given at construction. On each invoke the switch maps the index to a single call and
 * returns its result; nothing is computed ahead of time or remembered afterward. The branches
 * reach into in-app message, content card, web view, push, model and manager classes. The index is
 * the instance's only state.
 */
package app.braze.bridge;

import com.braze.managers.BrazeGeofenceManager;
import com.braze.push.BrazeNotificationStyleFactory;
import com.braze.push.BrazeNotificationUtils;
import com.braze.push.BrazePushReceiver;
import com.braze.push.NotificationTrampolineActivity;
import com.braze.ui.BrazeWebViewClient;
import com.braze.ui.contentcards.BrazeContentCardUtils;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageViewLifecycleListener;

import kotlin.jvm.functions.Function0;

    // Returns the result of the Braze call selected by caseIndex.
    public final class BrazeLookupSupplier
    implements Function0 {
    
    /**
     * Fixed at construction; 0 through 28 map to specific calls and any other number uses the
     * default branch.
     */
    public final int caseIndex;
    
    public BrazeLookupSupplier(int caseIndex) {
        this.caseIndex = caseIndex;
    }
    
    @Override
    public final Object invoke() {
        // Case labels run from 28 down to 0, but that order has no effect on selection. Only 0
        // falls out of the switch, because its label has no body.
        switch (this.caseIndex) {
            // Every index outside 0 to 28, such as 29 or -5, runs this call, so a wrong index
            // gives a different result rather than an error.
            default: {
                return DefaultInAppMessageViewLifecycleListener.k();
            }
            case 28: {
                return DefaultInAppMessageViewLifecycleListener.a();
            }
            case 27: {
                return DefaultInAppMessageViewWrapper.Companion.b();
            }
            case 26: {
                return DefaultInAppMessageViewWrapper.v();
            }
            case 25: {
                return BrazeInAppMessageManager.g();
            }
            case 24: {
                return BrazeInAppMessageManager.N();
            }
            case 23: {
                return BrazeInAppMessageManager.S();
            }
            case 22: {
                return BrazeInAppMessageManager.f();
            }
            case 21: {
                // Index 21 calls the content card helper and index 20 the web view client helper;
                // these are the branches here that use neither push, in-app message nor manager
                // classes.
                return BrazeContentCardUtils.a();
            }
            case 20: {
                return BrazeWebViewClient.a();
            }
            case 19: {
                return NotificationTrampolineActivity.g();
            }
            case 18: {
                return BrazePushReceiver.Companion.j();
            }
            case 17: {
                return BrazeNotificationUtils.b();
            }
            case 16: {
                return BrazeNotificationUtils.f0();
            }
            case 15: {
                return BrazeNotificationUtils.e0();
            }
            case 14: {
                return BrazeNotificationUtils.d0();
            }
            case 13: {
                return BrazeNotificationStyleFactory.Companion.g();
            }
            case 12: {
                return BrazeNotificationStyleFactory.Companion.k();
            }
            case 11: {
                return com.braze.models.a_2.b();
            }
            case 10: {
                return com.braze.managers.t0_2.a();
            }
            case 9: {
                return com.braze.managers.s0_2.d();
            }
            case 8: {
                return com.braze.managers.r_2.b();
            }
            case 7: {
                return com.braze.managers.n0_2.a();
            }
            case 6: {
                return com.braze.managers.m_2.e();
            }
            case 5: {
                return com.braze.managers.m_2.t();
            }
            case 4: {
                return com.braze.managers.h_2.l();
            }
            case 3: {
                return com.braze.managers.b_2.b();
            }
            case 2: {
                return BrazeGeofenceManager.Companion.c();
            }
            case 1: {
                return BrazeGeofenceManager.v();
            }
            case 0: 
        }
        // Only index 0 reaches this line, by dropping through its empty case label.
        return BrazeGeofenceManager.a();
    }
}
