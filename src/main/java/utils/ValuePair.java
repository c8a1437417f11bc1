package utils;

import util.LocationPair;

/** Two values held together, such as a type code and its writer. */
public class ValuePair<F, S> extends LocationPair<F, S> {
    public ValuePair(F first, S second) {
        super(first, second);
    }
}
