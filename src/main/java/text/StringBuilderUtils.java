package text;

import androidx.annotation.NonNull;

/**
 * Builds request keys and similar texts in a StringBuilder.
 */
public final class StringBuilderUtils {

    private StringBuilderUtils() {
    }

    /** Appends the class's name and then the separator, e.g. "a.b.SomeRequest#". */
    @NonNull
    public static StringBuilder appendClassName(@NonNull Class<?> type, @NonNull StringBuilder builder, @NonNull String separator) {
        return builder.append(type.getName()).append(separator);
    }
}
