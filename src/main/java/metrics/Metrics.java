package metrics;

import androidx.annotation.NonNull;

/**
 * The app's performance monitoring: callers take the instance before they create their traces, so
 * monitoring is up when the first trace starts.
 */
public final class Metrics {

    private static final Metrics INSTANCE = new Metrics();

    private Metrics() {
    }

    @NonNull
    public static Metrics getInstance() {
        return INSTANCE;
    }
}
