/*
 * Selects, by index, one parameterless static call across geofence, manager, push, notification
 * and in-app message classes, and runs it only when invoke is called, returning its result.
 * Indexes 0 to 28 each have their own call. The instance holds only the index, so its behaviour is
 * fixed at construction.
 */
package app.braze.bridge;

import com.braze.managers.BrazeGeofenceManager;
import com.braze.push.BrazeNotificationStyleFactory;
import com.braze.push.BrazeNotificationUtils;
import com.braze.push.BrazePushReceiver;
import com.braze.push.NotificationTrampolineActivity;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageViewLifecycleListener;
import com.braze.ui.inappmessage.utils.BackgroundInAppMessagePreparer;
import com.braze.ui.inappmessage.utils.InAppMessageViewUtils;

import kotlin.jvm.functions.Function0;

import values.DefaultValue;
import values.ValueHolder;

public final class NoArgTaskSelector implements Function0 {
    /**
     * Indexes 29 and above, and all negative indexes, fall to the default branch.
     */
    public final int caseIndex;

    public NoArgTaskSelector(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke() {
        // Neighbouring indexes on the same class name different methods, for example m_2.g, p, A
        // and k under 6 to 9. The exact index alone decides which one runs, and renumbering cases
        // changes what existing instances run.
        switch (this.caseIndex) {
            case 0: return BrazeGeofenceManager.D();
            case 1: return com.braze.managers.a_2.b();
            case 2: return com.braze.managers.b0_2.g();
            case 3: return com.braze.managers.b0_2.j();
            case 4: return com.braze.managers.h_2.d();
            case 5: return com.braze.managers.k_2.a();
            case 6: return com.braze.managers.m_2.g();
            case 7: return com.braze.managers.m_2.p();
            case 8: return com.braze.managers.m_2.A();
            case 9: return com.braze.managers.m_2.k();
            case 10: return com.braze.managers.p_2.a();
            case 11: return com.braze.managers.r_2.m();
            case 12: return com.braze.managers.t0_2.d();
            case 13: return BrazeNotificationStyleFactory.Companion.j();
            case 14: return BrazeNotificationStyleFactory.Companion.t();
            case 15: return BrazeNotificationUtils.M();
            case 16: return BrazeNotificationUtils.F();
            case 17: return BrazeNotificationUtils.K();
            case 18: return BrazeNotificationUtils.k();
            case 19: return BrazePushReceiver.Companion.c();
            case 20: return NotificationTrampolineActivity.b();
            case 21: return BrazeInAppMessageManager.e();
            case 22: return BrazeInAppMessageManager.h0();
            case 23: return BrazeInAppMessageManager.G();
            case 24: return DefaultInAppMessageViewWrapper.c();
            case 25: return DefaultInAppMessageViewLifecycleListener.e();
            case 26: return BackgroundInAppMessagePreparer.q();
            case 27: return BackgroundInAppMessagePreparer.o();
            case 28: return InAppMessageViewUtils.c();
            // The default builds a new ValueHolder around DefaultValue.INSTANCE on every invoke,
            // so two invokes return distinct holder objects.
            default: return new ValueHolder<>(DefaultValue.INSTANCE);
        }
    }
}
