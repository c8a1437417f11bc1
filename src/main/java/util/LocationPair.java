package util;

import androidx.core.util.Pair;

/**
 * Two values held together; equal when both values are equal, so it serves as a map key.
 */
public class LocationPair<F, S> extends Pair<F, S> {
    public LocationPair(F first, S second) {
        super(first, second);
    }
}
