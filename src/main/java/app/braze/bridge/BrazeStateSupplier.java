/*
 * Offers thirty outcomes behind one Kotlin no-argument function, selected by an index fixed when
 * the object is built. Most branches return the result of a static Braze call. One returns a
 * constant, one always throws, and invoke evaluates the chosen branch afresh on every call. The
 * index is the instance's only state, so instances with equal indexes are interchangeable.
 */
package app.braze.bridge;

import com.braze.managers.BrazeGeofenceManager;
import com.braze.push.BrazeNotificationActionUtils;
import com.braze.push.BrazeNotificationStyleFactory;
import com.braze.push.BrazeNotificationUtils;
import com.braze.push.BrazePushReceiver;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper;

import kotlin.jvm.functions.Function0;

    // Returns the result of the Braze call selected by caseIndex.
    public final class BrazeStateSupplier
    implements Function0 {
    
    /**
     * Final and assigned once, so the branch never changes. 0 to 28 are named cases, and any other
     * value takes default.
     */
    public final int caseIndex;
    
    public BrazeStateSupplier(int caseIndex) {
        this.caseIndex = caseIndex;
    }
    
    @Override
    public final Object invoke() {
        // Index 0 has an empty label and falls out of the switch to the return below. Every other
        // listed index returns or throws inside its own case.
        switch (this.caseIndex) {
            // Indexes outside 0 to 28 land here instead of failing, so a wrong index goes
            // unnoticed.
            default: {
                return DefaultInAppMessageViewWrapper.g();
            }
            case 28: {
                return BrazeInAppMessageManager.u();
            }
            case 27: {
                return BrazeInAppMessageManager.Q();
            }
            case 26: {
                return BrazeInAppMessageManager.d();
            }
            case 25: {
                return BrazeInAppMessageManager.O();
            }
            case 24: {
                return BrazeInAppMessageManager.U();
            }
            case 23: {
                return BrazeInAppMessageManager.b0();
            }
            case 22: {
                return BrazePushReceiver.Companion.q();
            }
            case 21: {
                return BrazePushReceiver.Companion.i();
            }
            case 20: {
                return BrazeNotificationUtils.Z();
            }
            case 19: {
                return BrazeNotificationUtils.A();
            }
            case 18: {
                return BrazeNotificationUtils.P();
            }
            case 17: {
                return BrazeNotificationStyleFactory.Companion.c();
            }
            case 16: {
                return BrazeNotificationStyleFactory.Companion.h();
            }
            case 15: {
                return BrazeNotificationActionUtils.d();
            }
            case 14: {
                return com.braze.models.a_2.a();
            }
            case 13: {
                // Index 13 calls nothing and returns the shared Boolean.TRUE instance.
                return Boolean.TRUE;
            }
            case 12: {
                // Index 12 never yields a value: every invoke throws IllegalStateException with
                // this message. A caller that reaches it gets the failure at call time, not a
                // fallback value.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            }
            case 11: {
                return com.braze.managers.t_2.a();
            }
            case 10: {
                return com.braze.managers.s0_2.h();
            }
            case 9: {
                return com.braze.managers.m_2.v();
            }
            case 8: {
                return com.braze.managers.m_2.a();
            }
            case 7: {
                return com.braze.managers.m_2.s();
            }
            case 6: {
                return com.braze.managers.h_2.n();
            }
            case 5: {
                return com.braze.managers.h_2.f();
            }
            case 4: {
                return com.braze.managers.b0_2.b();
            }
            case 3: {
                return BrazeGeofenceManager.Companion.b();
            }
            case 2: {
                return BrazeGeofenceManager.B();
            }
            case 1: {
                return BrazeGeofenceManager.r();
            }
            case 0: 
        }
        // Reached only for index 0.
        return BrazeGeofenceManager.z();
    }
}
