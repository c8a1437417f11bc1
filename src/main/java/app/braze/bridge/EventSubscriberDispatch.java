/*
 * Lets one IEventSubscriber type feed three handlers. On trigger, it casts the stored target and
 * the incoming event to the types its index selects, then passes both to that handler's static
 * method.
 */
package app.braze.bridge;

import com.braze.events.IEventSubscriber;
import com.braze.managers.y_2;

public final class EventSubscriberDispatch implements IEventSubscriber {
    public final Object target;
    public final int caseIndex;

    public EventSubscriberDispatch(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public void trigger(Object value) {
        // The casts happen only here, so a target or event of the wrong type for the index throws
        // ClassCastException when an event arrives, not at construction. A null event passes the
        // cast unchanged.
        switch (this.caseIndex) {
            case 0: com.braze.managers.k0_2.a((com.braze.managers.k0_2) this.target, (com.braze.events.internal.p_2) value); return;
            case 1: y_2.a((y_2) this.target, (com.braze.events.internal.h_2) value); return;
            default: com.braze.dispatch.f_2.a((com.braze.dispatch.f_2) this.target, (com.braze.events.internal.a0_2) value); return;
        }
    }
}
