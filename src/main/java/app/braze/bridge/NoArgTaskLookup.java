/*
 * Captures nothing but an index. When invoke runs, it returns the result of one parameterless
 * static call chosen by that index, or a fixed field value. Indexes 0 to 28 each name their own
 * call across manager, model, push and in-app message classes. The class keeps no other state, so
 * two instances with the same index behave identically and can be created freely.
 */
package app.braze.bridge;

import com.braze.managers.BrazeGeofenceManager;
import com.braze.models.cards.Card;
import com.braze.push.BrazeFirebaseMessagingService;
import com.braze.push.BrazeNotificationActionUtils;
import com.braze.push.BrazeNotificationFactory;
import com.braze.push.BrazeNotificationStyleFactory;
import com.braze.push.BrazeNotificationUtils;
import com.braze.push.BrazePushReceiver;
import com.braze.ui.BrazeDeeplinkHandler;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper;
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper$open$4$dismissInAppMessageCallback$1;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageViewLifecycleListener;
import com.braze.ui.inappmessage.utils.BackgroundInAppMessagePreparer;
import com.cytadex.analytics.AnalyticsFlowKey;

import kotlin.jvm.functions.Function0;

public final class NoArgTaskLookup implements Function0 {
    /**
     * Any value outside 0 to 28, negative ones included, reaches the default branch.
     */
    public final int caseIndex;

    public NoArgTaskLookup(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke() {
        // The chosen call runs on whatever thread calls invoke; nothing here locks or caches, so
        // each invoke repeats the call.
        switch (this.caseIndex) {
            case 0: return BrazeGeofenceManager.Companion.h();
            case 1: return com.braze.managers.a0_2.b();
            case 2: return com.braze.managers.h_2.c();
            case 3: return com.braze.managers.h_2.i();
            case 4: return com.braze.managers.i_2.a();
            case 5: return com.braze.managers.m_2.q();
            case 6: return com.braze.managers.m_2.D();
            case 7: return com.braze.managers.m_2.m();
            case 8: return com.braze.managers.s0_2.f();
            case 9: return com.braze.managers.t0_2.f();
            case 10: return com.braze.models.n_2.b();
            case 11: return Card.k();
            case 12: return BrazeFirebaseMessagingService.Companion.d();
            case 13: return BrazeNotificationActionUtils.g();
            case 14: return BrazeNotificationFactory.Companion.c();
            case 15: return BrazeNotificationStyleFactory.Companion.b();
            case 16: return BrazeNotificationUtils.S();
            case 17: return BrazeNotificationUtils.U();
            case 18: return BrazeNotificationUtils.g();
            case 19: return BrazeNotificationUtils.J();
            case 20: return BrazeNotificationUtils.c0();
            case 21: return BrazePushReceiver.Companion.b();
            case 22: return BrazeDeeplinkHandler.b();
            case 23: return BrazeInAppMessageManager.J();
            case 24: return BrazeInAppMessageManager.j();
            case 25: return DefaultInAppMessageViewWrapper.p();
            case 26: return DefaultInAppMessageViewWrapper$open$4$dismissInAppMessageCallback$1.a();
            case 27: return DefaultInAppMessageViewLifecycleListener.g();
            case 28: return BackgroundInAppMessagePreparer.n();
            // Unlike every other branch, the default makes no call and reads the
            // AnalyticsFlowKey.SHORTCUT field, so index 29 and index 100 both return that field's
            // value.
            default: return AnalyticsFlowKey.SHORTCUT;
        }
    }
}
