/*
 * Adapts the Braze event-subscriber interface to seven different handler calls, so one class can
 * be registered for many event kinds. The constructor stores the object that owns the handler
 * together with an index. On each trigger the target and the incoming event are cast to the types
 * the chosen handler expects and passed to it as two arguments. Nothing is stored between events.
 */
package app.braze.bridge;

import com.braze.events.ContentCardsUpdatedEvent;
import com.braze.events.IEventSubscriber;
import com.braze.events.InAppMessageEvent;
import com.braze.managers.y_2;
import com.braze.ui.contentcards.ContentCardsFragment;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;

    // Forwards each event to the Braze handler selected by caseIndex.
    public final class BrazeEventDispatcher
    implements IEventSubscriber {
    
    /**
     * Picks the handler and with it the event type this subscriber accepts: 0 to 5 each have a
     * branch, and every other value takes default.
     */
    public final int caseIndex;
    /**
     * Passed as the handler's first argument. Its runtime class must match the cast in the chosen
     * case, for example a BrazeInAppMessageManager for index 4 or a ContentCardsFragment for index
     * 3, or trigger throws ClassCastException.
     */
    public final Object target;
    
    public BrazeEventDispatcher(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }
    
    @Override
    public final void trigger(Object object) {
        // Both casts happen on each delivery rather than at construction, so a target or event of
        // the wrong type fails only when an event arrives. A null event passes the cast and
        // reaches the handler.
        switch (this.caseIndex) {
            default: {
                com.braze.events.a_2.a((com.braze.events.a_2)this.target, (com.braze.events.internal.y_2)object);
                return;
            }
            case 5: {
                com.braze.requests.framework.g_2.a((com.braze.requests.framework.g_2)this.target, (com.braze.events.internal.dispatchmanager.c_2)object);
                return;
            }
            case 4: {
                BrazeInAppMessageManager.V((BrazeInAppMessageManager)this.target, (InAppMessageEvent)object);
                return;
            }
            case 3: {
                ContentCardsFragment.w1((ContentCardsFragment)this.target, (ContentCardsUpdatedEvent)object);
                return;
            }
            case 2: {
                y_2.a((y_2)this.target, (com.braze.events.internal.a0_2)object);
                return;
            }
            case 1: {
                com.braze.managers.m_2.a((com.braze.managers.m_2)this.target, (com.braze.events.internal.v_2)object);
                return;
            }
            case 0: 
        }
        // Index 0 drops through its empty label to this handler.
        com.braze.managers.a0_2.a((com.braze.managers.a0_2)this.target, (com.braze.events.internal.k_2)object);
    }
}
