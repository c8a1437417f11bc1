/*
 * Routes Braze events to one of six static handlers, chosen by an index fixed at construction.
 * Each trigger casts the stored target and the incoming event to the chosen handler's parameter
 * types and calls it with both. The class keeps only the index and target, so each event is
 * handled independently.
 */
package app.braze.bridge;

import com.braze.events.BrazeUserChangeEvent;
import com.braze.events.IEventSubscriber;
import com.braze.events.SdkDataWipeEvent;
import com.braze.events.internal.j_2;
import com.braze.managers.y_2;
import com.braze.ui.contentcards.ContentCardsFragment;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;

    // Forwards each event to the Braze handler selected by caseIndex.
    public final class BrazeEventRouter
    implements IEventSubscriber {
    
    /**
     * Values 0 to 4 select their own handler, and all other values use default.
     */
    public final int caseIndex;
    /**
     * Handed to the handler as its first argument. Its class has to match the chosen branch's
     * cast, or ClassCastException is thrown on the first event.
     */
    public final Object target;
    
    public BrazeEventRouter(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }
    
    @Override
    public final void trigger(Object object) {
        // Casts are checked on every event, so registering this router for an event type its
        // branch does not expect fails at delivery, not when it is built.
        switch (this.caseIndex) {
            default: {
                com.braze.events.a_2.a((com.braze.events.a_2)this.target, (com.braze.events.internal.m_2)object);
                return;
            }
            case 4: {
                com.braze.requests.framework.g_2.a((com.braze.requests.framework.g_2)this.target, (com.braze.events.internal.o_2)object);
                return;
            }
            case 3: {
                // Index 3 pairs a BrazeInAppMessageManager target with BrazeUserChangeEvent
                // events; index 2 below pairs a ContentCardsFragment with SdkDataWipeEvent events.
                BrazeInAppMessageManager.W((BrazeInAppMessageManager)this.target, (BrazeUserChangeEvent)object);
                return;
            }
            case 2: {
                ContentCardsFragment.x1((ContentCardsFragment)this.target, (SdkDataWipeEvent)object);
                return;
            }
            case 1: {
                y_2.a((y_2)this.target, (com.braze.events.internal.b0_2)object);
                return;
            }
            case 0: 
        }
        com.braze.managers.a0_2.a((com.braze.managers.a0_2)this.target, (j_2)object);
    }
}
