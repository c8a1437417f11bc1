package androidx.compose.runtime;

import androidx.annotation.Nullable;

/**
 * The hash helpers that the shrunk build gathered under this short name (not a Compose class):
 * the hash of one value, and the 31-based combination of several hashes.
 */
public final class g_2 {

    private g_2() {
    }

    public static int p(@Nullable Object value) {
        return value == null ? 0 : value.hashCode();
    }

    public static int o(int first, int[] rest) {
        int result = first;
        for (int hash : rest) {
            result = result * 31 + hash;
        }
        return result;
    }
}
