/*
 * Puts thirty different no-argument calls behind one Kotlin Function0, so one class can serve as
 * many suppliers that differ only in which static method they run. The constructor fixes
 * caseIndex, and invoke looks at it on every call to pick one branch and return that branch's
 * result. Nothing is cached: each invoke runs the chosen call again. The index is the only state,
 * so two instances built with the same index behave the same.
 */
package app.braze.bridge;

import com.braze.managers.BrazeGeofenceManager;
import com.braze.push.BrazeNotificationActionUtils;
import com.braze.push.BrazeNotificationFactory;
import com.braze.push.BrazeNotificationStyleFactory;
import com.braze.push.BrazeNotificationUtils;
import com.braze.push.BrazePushReceiver;
import com.braze.push.NotificationTrampolineActivity;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper;
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper$createAnimationListener$1;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageViewLifecycleListener;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageWebViewClientListener;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

    // Returns the result of the call selected by caseIndex.
    public final class BrazeCollectionSupplier
    implements Function0 {
    
    /**
     * Final and set only in the constructor, so one instance always runs the same branch. Values 0
     * through 28 each have their own branch, and any other value, negatives included, goes to
     * default.
     */
    public final int caseIndex;
    
    public BrazeCollectionSupplier(int caseIndex) {
        this.caseIndex = caseIndex;
    }
    
    @Override
    public final Object invoke() {
        // The order of the case labels does not affect which branch runs. Only index 0 has an
        // empty body, and that sends it past the switch to the final return.
        switch (this.caseIndex) {
            // Default catches every index outside 0 to 28, so an out-of-range value such as 29 or
            // -1 runs this call instead of failing.
            default: {
                return DefaultInAppMessageWebViewClientListener.c();
            }
            case 28: {
                return DefaultInAppMessageViewLifecycleListener.b();
            }
            case 27: {
                return DefaultInAppMessageViewWrapper$createAnimationListener$1.a();
            }
            case 26: {
                return DefaultInAppMessageViewWrapper.n();
            }
            case 25: {
                return BrazeInAppMessageManager.C();
            }
            case 24: {
                return BrazeInAppMessageManager.s();
            }
            case 23: {
                return BrazeInAppMessageManager.D();
            }
            case 22: {
                return BrazeInAppMessageManager.i();
            }
            case 21: {
                return NotificationTrampolineActivity.e();
            }
            case 20: {
                return BrazePushReceiver.Companion.k();
            }
            case 19: {
                return BrazeNotificationUtils.b0();
            }
            case 18: {
                return BrazeNotificationUtils.v();
            }
            case 17: {
                return BrazeNotificationUtils.k0();
            }
            case 16: {
                return BrazeNotificationUtils.l();
            }
            case 15: {
                return BrazeNotificationUtils.m0();
            }
            case 14: {
                return BrazeNotificationUtils.f();
            }
            case 13: {
                return BrazeNotificationStyleFactory.Companion.m();
            }
            case 12: {
                return BrazeNotificationStyleFactory.Companion.o();
            }
            case 11: {
                return BrazeNotificationFactory.a();
            }
            case 10: {
                return BrazeNotificationActionUtils.i();
            }
            case 9: {
                // Index 9 calls into no library: it builds a new empty LinkedHashMap on every
                // invoke. Each caller gets its own map, which keeps insertion order and is not
                // shared with other invocations.
                return new LinkedHashMap<Object, Object>();
            }
            case 8: {
                return com.braze.managers.z_2.b();
            }
            case 7: {
                return com.braze.managers.t0_2.c();
            }
            case 6: {
                return com.braze.managers.o_2.a();
            }
            case 5: {
                return com.braze.managers.m_2.b();
            }
            case 4: {
                return com.braze.managers.k_2.f();
            }
            case 3: {
                return com.braze.managers.h_2.k();
            }
            case 2: {
                return com.braze.managers.b0_2.f();
            }
            case 1: {
                return BrazeGeofenceManager.q();
            }
            case 0: 
        }
        // Reached only when caseIndex is 0, through the empty case label above.
        return BrazeGeofenceManager.A();
    }
}
