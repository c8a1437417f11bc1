/*
 * Holds one boolean and a selector and acts as a Kotlin no-argument function. Each invoke calls
 * one of two Braze static methods with that boolean and returns its result.
 */
package app.braze.bridge;

import com.braze.Braze;
import com.braze.managers.BrazeGeofenceManager;

import kotlin.jvm.functions.Function0;

    // Passes the stored flag to the Braze call selected by caseIndex.
    public final class BrazeBooleanSupplier
    implements Function0 {
    
    public final boolean flag;
    public final int caseIndex;
    
    public BrazeBooleanSupplier(boolean flag, int caseIndex) {
        this.caseIndex = caseIndex;
        this.flag = flag;
    }
    
    @Override
    public final Object invoke() {
        // Index 0 drops through its empty case label to the call after the switch; every other
        // value, such as 1 or -1, takes the default branch.
        switch (this.caseIndex) {
            default: {
                return Braze.j1(this.flag);
            }
            case 0: 
        }
        return BrazeGeofenceManager.e(this.flag);
    }
}
