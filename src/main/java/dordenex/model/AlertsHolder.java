package dordenex.model;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the app's cached service alerts. The cache is cleared on every configuration change and
 * when memory runs low.
 */
public final class AlertsHolder {
    public final AtomicReference<Object> cache = new AtomicReference<>();

    public AlertsHolder(@NonNull Context context) {
        context.registerComponentCallbacks(new MemoryTrimCallbacks(this));
    }
}
