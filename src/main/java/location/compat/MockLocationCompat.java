package location.compat;

import android.location.Location;

public final class MockLocationCompat {
    /**
     * True when this fix came from a mock location provider.
     */
    public static boolean isMockLocation(Location location) {
        return location.isMock();
    }
}
