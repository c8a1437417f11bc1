/*
 * Wraps a time value and a target so that one of two Braze calls taking both can run later, when
 * invoke is called. The constructor overload picked by the target's static type sets caseIndex, so
 * callers never choose the index. invoke then casts the target back to that same type and calls
 * the matching static method.
 */
package app.braze.bridge;

import kotlin.jvm.functions.Function0;

    // Passes the stored time and target to the Braze call chosen by the constructor used.
    public final class BrazeRequestSupplier
    implements Function0 {
    
    /**
     * Only 0 or 1, since each constructor writes a literal and the field is final.
     */
    public final int caseIndex;
    public final long timeMillis;
    public final Object target;
    
    /**
     * Sets index 1, which invoke sends to the default branch. That branch casts the target back to
     * the type this constructor accepted.
     */
    public BrazeRequestSupplier(long timeMillis, com.braze.requests.framework.h_2 target) {
        this.caseIndex = 1;
        this.target = target;
        this.timeMillis = timeMillis;
    }
    
    /**
     * Sets index 0, which leads to the call after the switch with the target cast back to this
     * constructor's parameter type.
     */
    public BrazeRequestSupplier(long timeMillis, com.braze.managers.i_2 target) {
        this.caseIndex = 0;
        this.timeMillis = timeMillis;
        this.target = target;
    }
    
    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            default: {
                return com.braze.requests.framework.b_2.a((com.braze.requests.framework.h_2)this.target, this.timeMillis);
            }
            case 0: 
        }
        // Index 0 passes the time first and the target second, the reverse of the argument order
        // in the default branch.
        long timeMillis = this.timeMillis;
        return com.braze.managers.i_2.b(timeMillis, (com.braze.managers.i_2)this.target);
    }
}
