/*
 * Acts as a no-argument Kotlin function that, when invoked, calls one of thirty parameterless
 * Braze methods chosen by an integer case id and returns its result unchanged. The id is the only
 * state, so one instance may be invoked many times and runs the same call each time.
 */
package app.braze.bridge;

import com.braze.managers.y_2;
import com.braze.models.cards.Card;
import com.braze.push.BrazeFirebaseMessagingService;
import com.braze.push.BrazeNotificationActionUtils;
import com.braze.push.BrazeNotificationStyleFactory;
import com.braze.push.BrazeNotificationUtils;
import com.braze.push.BrazePushReceiver;
import com.braze.ui.BrazeDeeplinkHandler;
import com.braze.ui.UserJavascriptInterfaceBase;
import com.braze.ui.banners.jsinterface.BannerJavascriptInterface;
import com.braze.ui.contentcards.ContentCardsFragment;
import com.braze.ui.contentcards.managers.BrazeContentCardsManager;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;

import kotlin.jvm.functions.Function0;

/**
 * Runs one of several Braze callbacks without arguments, chosen by the case id.
 */
public final class BrazeNoArgCallDispatcher implements Function0 {

    /**
     * Ids 0 to 28 each name one call; 29 and every other value, negative ones included, run the
     * default call.
     */
    public final int caseId;

    public BrazeNoArgCallDispatcher(int i) {
        this.caseId = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Cases are grouped by the class they call: manager classes first, then cards, push,
        // deeplink, JavaScript interface and in-app message code, with several ids mapping to
        // different methods of the same class.
        switch (this.caseId) {
            case 0:
                return com.braze.managers.a0_2.i();
            case 1:
                return com.braze.managers.a0_2.e();
            case 2:
                return com.braze.managers.b0_2.i();
            case 3:
                return com.braze.managers.i_2.b();
            case 4:
                return com.braze.managers.m_2.y();
            case 5:
                return com.braze.managers.m_2.n();
            case 6:
                return com.braze.managers.m_2.x();
            case 7:
                return com.braze.managers.s_2.a();
            case 8:
                return com.braze.managers.s0_2.b();
            case 9:
                return y_2.c();
            case 10:
                return BrazeContentCardsManager.a();
            case 11:
                return Card.b();
            case 12:
                return BrazeFirebaseMessagingService.Companion.k();
            case 13:
                return BrazeNotificationActionUtils.c();
            case 14:
                return ((BrazeNotificationStyleFactory.Companion) null).s();
            case 15:
                return ((BrazeNotificationStyleFactory.Companion) null).u();
            case 16:
                // Ids 16 to 21 call six different static methods of BrazeNotificationUtils; each
                // id must keep its place, since the number alone decides which one runs.
                return BrazeNotificationUtils.W();
            case 17:
                return BrazeNotificationUtils.N();
            case 18:
                return BrazeNotificationUtils.n0();
            case 19:
                return BrazeNotificationUtils.x();
            case 20:
                return BrazeNotificationUtils.i();
            case 21:
                return BrazeNotificationUtils.g0();
            case 22:
                return BrazePushReceiver.Companion.a();
            case 23:
                return BrazePushReceiver.Companion.x();
            case 24:
                return BrazeDeeplinkHandler.a();
            case 25:
                return UserJavascriptInterfaceBase.b();
            case 26:
                return BannerJavascriptInterface.g();
            case 27:
                return ContentCardsFragment.A1();
            case 28:
                return BrazeInAppMessageManager.H();
            // Returned values are passed through as Object with no cast or null check, so the
            // caller gets whatever the chosen method returns.
            default:
                return BrazeInAppMessageManager.o();
        }
    }
}
