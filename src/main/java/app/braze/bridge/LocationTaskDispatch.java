/*
 * Holds an IBrazeLocation and runs one of two static calls on it when invoke is called. Index 0
 * goes to BrazeGeofenceManager.E, and every other index goes to event a_2.b.
 */
package app.braze.bridge;

import com.braze.managers.BrazeGeofenceManager;
import com.braze.models.IBrazeLocation;

import kotlin.jvm.functions.Function0;

public final class LocationTaskDispatch implements Function0 {
    public final IBrazeLocation location;
    public final int caseIndex;

    public LocationTaskDispatch(IBrazeLocation location, int caseIndex) {
        this.caseIndex = caseIndex;
        this.location = location;
    }

    @Override
    public Object invoke() {
        // Index 0 is the only explicit case; 1, 2 or any negative value all reach the a_2.b call
        // with the same location.
        switch (this.caseIndex) {
            case 0: return BrazeGeofenceManager.E(this.location);
            default: return com.braze.models.outgoing.event.a_2.b(this.location);
        }
    }
}
