/*
 * Serves thirty different values through one Kotlin no-argument function, with the branch chosen
 * by an index fixed at construction. Most branches return the result of a static call on Braze
 * in-app message, content card, web view, model or manager classes. Others build app objects or
 * return a shared app constant. invoke evaluates the chosen branch on every call, so new objects
 * are created each time and nothing is kept between calls.
 */
package app.braze.bridge;

import com.braze.managers.BrazeGeofenceManager;
import com.braze.models.cards.Card;
import com.braze.models.inappmessage.InAppMessageImmersiveBase;
import com.braze.ui.BrazeWebViewActivity$createWebViewClient$1;
import com.braze.ui.contentcards.ContentCardsFragment;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageViewLifecycleListener;
import com.braze.ui.inappmessage.utils.BackgroundInAppMessagePreparer;
import com.braze.ui.inappmessage.utils.InAppMessageViewUtils;
import com.braze.ui.inappmessage.views.InAppMessageHtmlBaseView;
import com.braze.ui.inappmessage.views.InAppMessageSlideupView;
import shared.SharedValues;
import state.EmptyValue;
import state.ValueHolder;
import app.theme.ComponentSpecs;

import kotlin.jvm.functions.Function0;

    // Returns the result of the call selected by caseIndex.
    public final class BrazeViewSupplier
    implements Function0 {
    
    /**
     * Final and set once, so an instance always gives the same kind of value. 0 through 28 are
     * explicit cases, and anything else is default.
     */
    public final int caseIndex;
    
    public BrazeViewSupplier(int caseIndex) {
        this.caseIndex = caseIndex;
    }
    
    @Override
    public final Object invoke() {
        // Index 0 is the only label without a body, so it leaves the switch and uses the return at
        // the end.
        switch (this.caseIndex) {
            default: {
                // Any index outside 0 to 28 builds a new ComponentSpecs on each invoke, so callers
                // never share one instance and an out-of-range index does not fail.
                return new ComponentSpecs();
            }
            case 28: {
                // Index 28 returns the static SharedValues.DEFAULT, the same reference every time,
                // unlike the branches that construct objects.
                return SharedValues.DEFAULT;
            }
            case 27: {
                return InAppMessageSlideupView.a();
            }
            case 26: {
                return InAppMessageHtmlBaseView.a();
            }
            case 25: {
                return com.braze.models.outgoing.event.a_2.c();
            }
            case 24: {
                return InAppMessageImmersiveBase.m();
            }
            case 23: {
                // Index 23 builds a new ValueHolder around the shared EmptyValue.INSTANCE on each
                // call. The holders are distinct objects even though what they hold is the same.
                return new ValueHolder<Object>(EmptyValue.INSTANCE);
            }
            case 22: {
                return InAppMessageViewUtils.a();
            }
            case 21: {
                return BackgroundInAppMessagePreparer.e();
            }
            case 20: {
                return DefaultInAppMessageViewLifecycleListener.h();
            }
            case 19: {
                return DefaultInAppMessageViewWrapper.d();
            }
            case 18: {
                return BrazeInAppMessageManager.r();
            }
            case 17: {
                return BrazeInAppMessageManager.k();
            }
            case 16: {
                return ContentCardsFragment.B1();
            }
            case 15: {
                return BrazeWebViewActivity$createWebViewClient$1.b();
            }
            case 14: {
                return Card.g();
            }
            case 13: {
                return com.braze.managers.t0_2.e();
            }
            case 12: {
                return com.braze.managers.s0_2.e();
            }
            case 11: {
                return com.braze.managers.q_2.a();
            }
            case 10: {
                return com.braze.managers.m_2.l();
            }
            case 9: {
                return com.braze.managers.m_2.r();
            }
            case 8: {
                return com.braze.managers.k_2.b();
            }
            case 7: {
                return com.braze.managers.h_2.h();
            }
            case 6: {
                return com.braze.managers.h_2.b();
            }
            case 5: {
                return com.braze.managers.b0_2.k();
            }
            case 4: {
                return com.braze.managers.b0_2.h();
            }
            case 3: {
                return com.braze.managers.a0_2.d();
            }
            case 2: {
                return BrazeGeofenceManager.g();
            }
            case 1: {
                return BrazeGeofenceManager.C();
            }
            case 0: 
        }
        // Only index 0 reaches this line, through its empty case label.
        return BrazeGeofenceManager.t();
    }
}
