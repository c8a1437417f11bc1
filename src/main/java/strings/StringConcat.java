package strings;

import androidx.annotation.NonNull;

/** String joins that the code's messages use. */
public final class StringConcat {

    private StringConcat() {
    }

    /** The prefix followed by the index, as in "Unknown type: 7". */
    @NonNull
    public static String concatWithIndex(int index, @NonNull String prefix) {
        return prefix + index;
    }
}
