package utils;

/** Number helpers. */
public final class NumberUtils {
    private NumberUtils() {
    }

    /** The multiple of step nearest to value. */
    public static int roundTo(int value, int step) {
        return Math.round(value / (float) step) * step;
    }
}
