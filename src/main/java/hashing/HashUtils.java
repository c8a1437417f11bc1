package hashing;

import java.util.Arrays;

/**
 * Hash codes combined from the hash codes of an object's fields, for hashCode methods.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /** Combines the given hash codes, order included. */
    public static int hash(int... hashes) {
        return Arrays.hashCode(hashes);
    }

    /** The hash code of one value; 0 for null. */
    public static int hash(Object value) {
        return of(value);
    }

    /** The hash code of a value, 0 for null. */
    public static int of(Object value) {
        return value != null ? value.hashCode() : 0;
    }

    public static int hashLong(long value) {
        return Long.hashCode(value);
    }
}
