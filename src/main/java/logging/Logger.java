/*
 * Declares one instance method for a pluggable sink, plus static helpers that all print through
 * Log.println and never through a Logger instance. Each static helper fixes a priority and
 * forwards to the five-argument log, which builds the message, appends any stack trace and prints
 * it. The aliases d and debug map to DEBUG, i and info to INFO, w, warn and warning to WARN, and
 * e, error, logError and logException to ERROR.
 */
package logging;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * A sink for log lines at the android.util.Log priorities (VERBOSE 2 to ASSERT 7), and the app's
 * static logging calls. A message is a format string for its arguments; with no arguments it is
 * kept as given.
 */
public interface Logger {

    /**
     * Implementations receive a finished message; none of the static helpers here call this
     * method.
     */
    void log(int level, @NonNull String tag, @NonNull String message);

    static void log(int level, String tag, @Nullable Throwable throwable, @Nullable String format, Object... args) {
        // A null format gives an empty message. With no arguments, or a null array, the format is
        // printed verbatim, so log(tag, "100%") prints "100%". With arguments, Locale.US keeps 1.5
        // written with a dot whatever the device locale.
        String message = format == null ? "" : args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
        if (throwable != null) {
            // The stack trace follows on a new line; when the format is null, the message before
            // it is empty.
            message = message + '\n' + Log.getStackTraceString(throwable);
        }
        // Log.println takes level directly as the priority, so callers pass one of the Log
        // constants.
        Log.println(level, tag, message);
    }

    /**
     * The two-tag variants without a priority log at VERBOSE.
     */
    static void log(String tag, String format, Object... args) {
        log(Log.VERBOSE, tag, null, format, args);
    }

    static void log(String tag, Throwable throwable, String format, Object... args) {
        log(Log.VERBOSE, tag, throwable, format, args);
    }

    static void debug(String tag, String format, Object... args) {
        log(Log.DEBUG, tag, null, format, args);
    }

    static void d(String tag, String format, Object... args) {
        log(Log.DEBUG, tag, null, format, args);
    }

    static void d(String tag, Throwable throwable, String format, Object... args) {
        log(Log.DEBUG, tag, throwable, format, args);
    }

    static void info(String tag, String format, Object... args) {
        log(Log.INFO, tag, null, format, args);
    }

    static void info(String tag, Throwable throwable, String format, Object... args) {
        log(Log.INFO, tag, throwable, format, args);
    }

    static void i(String tag, Throwable throwable, String format, Object... args) {
        log(Log.INFO, tag, throwable, format, args);
    }

    static void warn(String tag, String format, Object... args) {
        log(Log.WARN, tag, null, format, args);
    }

    static void warn(String tag, Throwable throwable, String format, Object... args) {
        log(Log.WARN, tag, throwable, format, args);
    }

    static void w(String tag, Throwable throwable, String format, Object... args) {
        log(Log.WARN, tag, throwable, format, args);
    }

    static void warning(String tag, String format, Object... args) {
        log(Log.WARN, tag, null, format, args);
    }

    static void warning(String tag, Throwable throwable, String format, Object... args) {
        log(Log.WARN, tag, throwable, format, args);
    }

    static void error(String tag, String format, Object... args) {
        log(Log.ERROR, tag, null, format, args);
    }

    static void error(String tag, Throwable throwable, String format, Object... args) {
        log(Log.ERROR, tag, throwable, format, args);
    }

    static void e(String tag, Throwable throwable, String format, Object... args) {
        log(Log.ERROR, tag, throwable, format, args);
    }

    static void logError(String tag, Throwable throwable, String format, Object... args) {
        log(Log.ERROR, tag, throwable, format, args);
    }

    static void logException(String tag, Throwable throwable, String format, Object... args) {
        log(Log.ERROR, tag, throwable, format, args);
    }
}
