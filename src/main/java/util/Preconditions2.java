/*
 * Guards that throw NullPointerException, IllegalStateException or IllegalArgumentException when a
 * value or the calling thread breaks a rule. When the check passes, most of them return the
 * checked value, so a call can sit inline in an assignment. Several public methods only forward to
 * one checker, so each rule's message is built in one place. The thread checks compare the main
 * looper with the caller's looper. The entry point lookups pass the component and the interface to
 * Hilt's EntryPoints.
 */
package util;

import android.os.Looper;

import androidx.annotation.NonNull;

import dagger.hilt.EntryPoints;

import java.util.Locale;

/**
 * Argument, state and thread checks that throw on failure, and the Hilt entry point lookup.
 */
public final class Preconditions2 {

    private Preconditions2() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * The message names the argument: the name "request" gives "request may not be null".
     */
    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " may not be null");
        }
        return value;
    }

    public static <T> T requireNonNull(T value, String name) {
        return checkNotNull(value, name);
    }

    public static <T> T notNull(T value, String name) {
        return checkNotNull(value, name);
    }

    public static <T> T ensureNotNull(T value, String name) {
        return checkNotNull(value, name);
    }

    public static void checkState(boolean state, String format, Object... args) {
        if (!state) {
            // With no args the format is used as it stands, so a message holding a literal % does
            // not make String.format throw. Locale.US keeps formatted numbers the same whatever
            // the device locale.
            throw new IllegalStateException(args.length == 0 ? format : String.format(Locale.US, format, args));
        }
    }

    public static int checkInRange(int min, int max, int value, String name) {
        // Both bounds are inclusive: checkInRange(0, 10, 10, "n") returns 10, while a value of 11
        // throws.
        if (value < min || value > max) {
            throw new IllegalArgumentException(name + " must be in [" + min + ", " + max + "], was " + value);
        }
        return value;
    }

    public static int checkRange(int min, int max, int value, String name) {
        return checkInRange(min, max, value, name);
    }

    public static int checkPositive(int value, String name) {
        // Zero fails here, unlike in checkNonNegative.
        if (value <= 0) {
            throw new IllegalArgumentException(name + " must be positive, was " + value);
        }
        return value;
    }

    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " must be non-negative, was " + value);
        }
        return value;
    }

    public static long checkNonNegative(long value, String name) {
        return checkNonNegativeLong(value, name);
    }

    public static long checkNonNegativeLong(long value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " must be non-negative, was " + value);
        }
        return value;
    }

    public static float checkNonNegativeFloat(float value, String name) {
        // The negated form also rejects NaN, because NaN fails every comparison. -0f passes, since
        // -0f >= 0f holds.
        if (!(value >= 0f)) {
            throw new IllegalArgumentException(name + " must be non-negative, was " + value);
        }
        return value;
    }

    /** Rejects NaN and infinite values. */
    public static float checkFloat(float value, String name) {
        // Negative finite values pass this check.
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            throw new IllegalArgumentException(name + " must be a finite number, was " + value);
        }
        return value;
    }

    private static boolean isMainThread() {
        // A thread with no looper gets null from myLooper, so it counts as a background thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /** Throws on the main thread: blocking work must run in the background. */
    public static void checkNotMainThread() {
        if (isMainThread()) {
            throw new IllegalStateException("may not be called from the main thread");
        }
    }

    public static void check() {
        checkNotMainThread();
    }

    public static void ensureNotMainThread() {
        checkNotMainThread();
    }

    public static void assertNotMainThread() {
        checkNotMainThread();
    }

    public static void ensureBackgroundThread() {
        checkNotMainThread();
    }

    public static void checkBackgroundThread() {
        checkNotMainThread();
    }

    public static void assertBackgroundThread() {
        checkNotMainThread();
    }

    /** Thread 1 is the main thread: throws when called from any other. */
    public static void assertThread(int thread) {
        // Any other thread number skips the check, so assertThread(0) never throws.
        if (thread == 1 && !isMainThread()) {
            throw new IllegalStateException("must be called from the main thread");
        }
    }

    public static void checkThread(int thread) {
        assertThread(thread);
    }

    public static void checkCount(int thread) {
        assertThread(thread);
    }

    @NonNull
    public static <T> T getEntryPoint(@NonNull Class<T> entryPoint, @NonNull Object component) {
        // The argument order is swapped here, because EntryPoints.get takes the component first
        // and then the entry point interface.
        return EntryPoints.get(component, entryPoint);
    }

    @NonNull
    public static <T> T get(@NonNull Class<T> entryPoint, @NonNull Object component) {
        return EntryPoints.get(component, entryPoint);
    }
}
