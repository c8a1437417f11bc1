/*
 * Subscribes one h_2 instance to three event types. On trigger, it casts the incoming value to
 * q_2, c_2 or b_2 by index and hands it, with the manager, to the matching h_2.a overload.
 */
package app.braze.bridge;

import com.braze.events.IEventSubscriber;

public final class ManagerEventSubscriber implements IEventSubscriber {
    public final com.braze.managers.h_2 manager;
    public final int caseIndex;

    public ManagerEventSubscriber(com.braze.managers.h_2 manager, int caseIndex) {
        this.caseIndex = caseIndex;
        this.manager = manager;
    }

    @Override
    public void trigger(Object value) {
        // The cast fixes the overload at compile time, so a value of another type throws
        // ClassCastException, while a null value passes the cast and reaches the handler.
        switch (this.caseIndex) {
            case 0: com.braze.managers.h_2.a(this.manager, (com.braze.events.internal.q_2) value); return;
            case 1: com.braze.managers.h_2.a(this.manager, (com.braze.events.internal.c_2) value); return;
            default: com.braze.managers.h_2.a(this.manager, (com.braze.events.internal.b_2) value); return;
        }
    }
}
