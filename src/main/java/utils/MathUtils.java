package utils;

/** Integer rounding to a step. */
public final class MathUtils {
    private MathUtils() {
    }

    /** The greatest multiple of step not above value, e.g. (-15, 10) gives -20. */
    public static int roundDown(int value, int step) {
        return Math.floorDiv(value, step) * step;
    }

    /** The least multiple of step not below value, e.g. (15, 10) gives 20. */
    public static int roundUp(int value, int step) {
        return -Math.floorDiv(-value, step) * step;
    }
}
