/*
 * Acts as a Braze event subscriber that, on each trigger, passes a stored target object and the
 * incoming event to one static handler chosen by an integer case id fixed at construction.
 */
package app.braze.bridge;

import com.braze.events.BrazeUserChangeEvent;
import com.braze.events.IEventSubscriber;
import com.braze.events.internal.y_2;

/**
 * Forwards a Braze event to one of several managers, chosen by the case id.
 */
public final class BrazeEventSubscriberDispatcher implements IEventSubscriber {

    /**
     * Ids 0 and 1 have their own branches; any other value, negative ones included, takes the
     * default branch.
     */
    public final int caseId;
    public final Object target;

    public BrazeEventSubscriberDispatcher(Object target, int i) {
        this.caseId = i;
        this.target = target;
    }

    @Override // com.braze.events.IEventSubscriber
    public final void trigger(Object event) {
        // Both the target and the event are cast to the types the chosen branch expects, so a
        // mismatch throws ClassCastException before the handler runs.
        switch (this.caseId) {
            case 0:
                com.braze.managers.h_2.a((com.braze.managers.h_2) this.target, (BrazeUserChangeEvent) event);
                return;
            case 1:
                com.braze.managers.i_2.a((com.braze.managers.i_2) this.target, (y_2) event);
                return;
            default:
                com.braze.managers.s0_2.a((com.braze.managers.s0_2) this.target, (com.braze.events.internal.q_2) event);
                return;
        }
    }
}
