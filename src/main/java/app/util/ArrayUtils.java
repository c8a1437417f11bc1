package app.util;

/** Checks on arrays. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** Whether the array is null or has no element. */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
