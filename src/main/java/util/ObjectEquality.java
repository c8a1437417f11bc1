package util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.core.common.util.ContextUtilsKtKt;

/** Equality of values that may be null. */
public final class ObjectEquality {

    private ObjectEquality() {
    }

    /** True when both are null or a equals b. */
    public static boolean areEqual(@Nullable Object a, @Nullable Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The same as {@link #areEqual}. */
    public static boolean equal(@Nullable Object a, @Nullable Object b) {
        return areEqual(a, b);
    }

    /** Orders a and b by their natural order, a null after every value; two nulls are equal. */
    public static <T extends Comparable<? super T>> int compare(@Nullable T a, @Nullable T b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return 1;
        }
        if (b == null) {
            return -1;
        }
        return a.compareTo(b);
    }

    /** The same order as {@link #compare}. */
    public static <T extends Comparable<? super T>> int compareNullable(@Nullable T a, @Nullable T b) {
        return compare(a, b);
    }

    public static int compareInts(int a, int b) {
        return Integer.compare(a, b);
    }

    /** True when the app of the package is installed on the device. */
    public static boolean isAppInstalled(@NonNull Context context, @NonNull String packageName) {
        return ContextUtilsKtKt.isPackageInstalled(context, packageName);
    }
}
