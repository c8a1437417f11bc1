/*
 * Static logging calls that each pass straight to Logger.log with their arguments, adding only an
 * Android Log level; the class keeps no state. Several names share one level. The methods that
 * take no throwable pass null for it, and those that take an int level pass it on unchanged.
 */
package app.filelog;

import android.util.Log;

import logging.Logger;

/**
 * The app's static logging calls under their second name; each goes to {@link Logger}.
 */
public final class AppLogger {

    /**
     * Private, so the class is only used through its static methods.
     */
    private AppLogger() {
    }

    public static void log(int level, String tag, Throwable throwable, String format, Object... args) {
        Logger.log(level, tag, throwable, format, args);
    }

    public static void log(String tag, String format, Object... args) {
        // Without a level this logs at VERBOSE, not DEBUG.
        Logger.log(Log.VERBOSE, tag, null, format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        Logger.log(Log.DEBUG, tag, null, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        Logger.log(Log.DEBUG, tag, null, format, args);
    }

    public static void logD(String tag, String format, Object... args) {
        Logger.log(Log.DEBUG, tag, null, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        Logger.log(Log.INFO, tag, null, format, args);
    }

    /**
     * Unlike info, this one takes a throwable, still at INFO.
     */
    public static void i(String tag, Throwable throwable, String format, Object... args) {
        Logger.log(Log.INFO, tag, throwable, format, args);
    }

    public static void error(String tag, Throwable throwable, String format, Object... args) {
        Logger.log(Log.ERROR, tag, throwable, format, args);
    }

    public static void error(String tag, String message) {
        // The message goes as the format, with an empty argument list.
        Logger.log(Log.ERROR, tag, null, message);
    }

    public static void e(String tag, Throwable throwable, String format, Object... args) {
        Logger.log(Log.ERROR, tag, throwable, format, args);
    }

    public static void exception(String tag, Throwable throwable, String format, Object... args) {
        Logger.log(Log.ERROR, tag, throwable, format, args);
    }

    public static void b(String tag, String format, Object... args) {
        Logger.log(Log.DEBUG, tag, null, format, args);
    }

    /**
     * Logs the throwable at DEBUG, not ERROR.
     */
    public static void c(String tag, Throwable throwable, String format, Object... args) {
        Logger.log(Log.DEBUG, tag, throwable, format, args);
    }

    public static void f(String tag, String format, Object... args) {
        Logger.log(Log.INFO, tag, null, format, args);
    }

    /**
     * Passes the caller's level unchanged.
     */
    public static void g(int level, String tag, Throwable throwable, String format, Object... args) {
        Logger.log(level, tag, throwable, format, args);
    }
}
