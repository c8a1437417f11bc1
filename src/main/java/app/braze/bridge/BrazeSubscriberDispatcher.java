/*
 * Forwards Braze events to one of three static handlers chosen by an index set at construction.
 * Each trigger casts the stored target and the incoming event to the chosen handler's types and
 * calls it with both.
 */
package app.braze.bridge;

import com.braze.events.IEventSubscriber;
import com.braze.managers.y_2;

    // Forwards each event to the Braze handler selected by caseIndex.
    public final class BrazeSubscriberDispatcher
    implements IEventSubscriber {
    
    public final int caseIndex;
    /**
     * Passed as the handler's first argument. Its class must match the chosen branch's cast, or
     * trigger throws ClassCastException.
     */
    public final Object target;
    
    public BrazeSubscriberDispatcher(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }
    
    @Override
    public final void trigger(Object object) {
        // Index 0 falls through to the call after the switch and index 1 has its own branch; every
        // other value takes default. Casts run on each event, so a type mismatch shows only at
        // delivery.
        switch (this.caseIndex) {
            default: {
                com.braze.events.a_2.a((com.braze.events.a_2)this.target, (com.braze.events.internal.w_2)object);
                return;
            }
            case 1: {
                y_2.a((y_2)this.target, (com.braze.events.internal.o_2)object);
                return;
            }
            case 0: 
        }
        com.braze.managers.a0_2.a((com.braze.managers.a0_2)this.target, (com.braze.events.internal.d_2)object);
    }
}
