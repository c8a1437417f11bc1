/*
 * Maps an integer chosen at construction to one of thirty static calls or fields and exposes it as
 * a Kotlin no-argument function. Most branches call into Braze push, in-app message and manager
 * classes. One returns an app analytics key and one calls a Google Maps Compose helper. The index
 * is the only state, and invoke reads it on every call, so the chosen call runs again each time
 * and its result is returned unchanged.
 */
package app.braze.bridge;

import com.braze.managers.BrazeGeofenceManager;
import com.braze.push.BrazeFirebaseMessagingService;
import com.braze.push.BrazeNotificationStyleFactory;
import com.braze.push.BrazeNotificationUtils;
import com.braze.push.BrazePushReceiver;
import com.braze.push.NotificationTrampolineActivity;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageViewLifecycleListener;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageWebViewClientListener;
import com.cytadex.analytics.AnalyticsFlowKey;

import kotlin.jvm.functions.Function0;

    // Returns the result of the call selected by caseIndex.
    public final class BrazeConstantSupplier
    implements Function0 {
    
    /**
     * Set once in the constructor and never changed, so the branch an instance takes is fixed for
     * its whole life; 0 to 28 select named cases and every other value takes default.
     */
    public final int caseIndex;
    
    public BrazeConstantSupplier(int caseIndex) {
        this.caseIndex = caseIndex;
    }
    
    @Override
    public final Object invoke() {
        // Only case 0 has an empty body, so it leaves the switch and runs the return that follows
        // it.
        switch (this.caseIndex) {
            // Any index outside 0 to 28 reads the static AnalyticsFlowKey.OFFERS field and calls
            // nothing. It returns the same reference on every invoke.
            default: {
                return AnalyticsFlowKey.OFFERS;
            }
            // Index 28 calls a Google Maps Compose class rather than a Braze one. Its result is
            // returned unchanged like the others.
            case 28: {
                return com.google.maps.android.compose.b_2.a_2.a();
            }
            case 27: {
                return DefaultInAppMessageWebViewClientListener.f();
            }
            case 26: {
                return DefaultInAppMessageViewLifecycleListener.c();
            }
            case 25: {
                return DefaultInAppMessageViewWrapper.Companion.a();
            }
            case 24: {
                return DefaultInAppMessageViewWrapper.o();
            }
            case 23: {
                return DefaultInAppMessageViewWrapper.h();
            }
            case 22: {
                return BrazeInAppMessageManager.L();
            }
            case 21: {
                return BrazeInAppMessageManager.K();
            }
            case 20: {
                return BrazeInAppMessageManager.h();
            }
            case 19: {
                return BrazeInAppMessageManager.y();
            }
            case 18: {
                return NotificationTrampolineActivity.f();
            }
            case 17: {
                return BrazePushReceiver.Companion.v();
            }
            case 16: {
                return BrazePushReceiver.Companion.m();
            }
            case 15: {
                return BrazeNotificationUtils.c();
            }
            case 14: {
                return BrazeNotificationUtils.L();
            }
            case 13: {
                return BrazeNotificationUtils.z();
            }
            case 12: {
                return BrazeNotificationUtils.I();
            }
            case 11: {
                return BrazeNotificationStyleFactory.Companion.q();
            }
            case 10: {
                return BrazeFirebaseMessagingService.Companion.j();
            }
            case 9: {
                return com.braze.managers.z_2.a();
            }
            case 8: {
                return com.braze.managers.t0_2.b();
            }
            case 7: {
                return com.braze.managers.r_2.c();
            }
            case 6: {
                return com.braze.managers.n0_2.b();
            }
            case 5: {
                return com.braze.managers.m_2.E();
            }
            case 4: {
                return com.braze.managers.k_2.e();
            }
            case 3: {
                return com.braze.managers.b0_2.c();
            }
            case 2: {
                return BrazeGeofenceManager.Companion.f();
            }
            case 1: {
                return BrazeGeofenceManager.f();
            }
            case 0: 
        }
        // Index 0 ends up here after dropping through its empty case label.
        return BrazeGeofenceManager.l();
    }
}
