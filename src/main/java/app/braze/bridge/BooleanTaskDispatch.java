/*
 * Holds a boolean and an index and defers one of two static calls until invoke. Index 0 calls
 * BrazeGeofenceManager.c with the flag, and any other index calls Braze.Companion.b.
 */
package app.braze.bridge;

import com.braze.Braze;
import com.braze.managers.BrazeGeofenceManager;

import kotlin.jvm.functions.Function0;

public final class BooleanTaskDispatch implements Function0 {
    public final boolean flag;
    public final int caseIndex;

    public BooleanTaskDispatch(boolean flag, int caseIndex) {
        this.caseIndex = caseIndex;
        this.flag = flag;
    }

    @Override
    public Object invoke() {
        switch (this.caseIndex) {
            case 0: return BrazeGeofenceManager.c(this.flag);
            default: return Braze.Companion.b(this.flag);
        }
    }
}
