/*
 * Keeps one shared reporter whose exception-taking methods all end in recordException. Each report
 * is logged locally first. It is then forwarded only when a Crashlytics instance can be obtained
 * at that moment, so calls made before initialization do not fail.
 */
package crash;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import logging.Logger;

/**
 * Sends handled exceptions and breadcrumb messages to Crashlytics. Until the default Firebase app
 * is initialized they only reach the log.
 */
public final class CrashReporter {

    /**
     * Created eagerly with the class, so getInstance and get return the same object.
     */
    private static final CrashReporter INSTANCE = new CrashReporter();

    private CrashReporter() {
    }

    @NonNull
    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    @NonNull
    public static CrashReporter get() {
        return INSTANCE;
    }

    /**
     * Looks Crashlytics up on every call rather than caching it, so forwarding starts as soon as
     * Firebase is initialized.
     */
    @Nullable
    private static FirebaseCrashlytics crashlytics() {
        try {
            return FirebaseCrashlytics.getInstance();
        } catch (IllegalStateException e) {
            return null;
        }
    }

    public void log(@NonNull String message) {
        Logger.log("CrashReporter", message);
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            crashlytics.log(message);
        }
    }

    public void recordException(@Nullable Throwable throwable) {
        // A null throwable is dropped before anything is logged, so every alias below accepts
        // null.
        if (throwable == null) {
            return;
        }
        Logger.e("CrashReporter", throwable, "handled exception");
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            crashlytics.recordException(throwable);
        }
    }

    public void log(@Nullable Throwable throwable) {
        recordException(throwable);
    }

    public void record(@Nullable Throwable throwable) {
        recordException(throwable);
    }

    public void report(@Nullable Throwable throwable) {
        recordException(throwable);
    }

    public void logException(@Nullable Throwable throwable) {
        recordException(throwable);
    }

    public void recordAndLogException(@NonNull Throwable throwable) {
        // String.valueOf turns a null message into the text "null", so a breadcrumb is written
        // before the exception is recorded.
        log(String.valueOf(throwable.getMessage()));
        recordException(throwable);
    }
}
