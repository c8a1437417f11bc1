package util;

import androidx.annotation.Nullable;

/** Equality of values that may be null. */
public final class ObjectEquality {

    private ObjectEquality() {
    }

    /** True when both are null or a equals b. */
    public static boolean areEqual(@Nullable Object a, @Nullable Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
