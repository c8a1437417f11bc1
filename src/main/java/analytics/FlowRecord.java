package analytics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.analytics.AnalyticsFlowKey;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/** The events of one flow, from its start, in the order they were added; guarded by the record's lock. */
public class FlowRecord {

    @NonNull
    public final AnalyticsFlowKey flowKey;

    public final long startTime;

    @NonNull
    public final List<AnalyticsEvent> events = new ArrayList<>();

    /** The app's analytics constants (an AnalyticsConstants), read when the record is sent; null for none. */
    @Nullable
    public final Provider<?> constantsProvider;

    /** The user's location source, when the record's opener gave one. */
    @Nullable
    public final Provider<?> locationProvider;

    public FlowRecord(@NonNull Context context, @NonNull AnalyticsFlowKey flowKey) {
        this(context, flowKey, null, null, null);
    }

    public FlowRecord(@NonNull Context context, @NonNull AnalyticsFlowKey flowKey, @Nullable CoroutineScope scope,
                      @Nullable Provider<?> constantsProvider, @Nullable Provider<?> locationProvider) {
        this.flowKey = flowKey;
        this.startTime = System.currentTimeMillis();
        this.constantsProvider = constantsProvider;
        this.locationProvider = locationProvider;
    }

    public final synchronized void addEvent(@NonNull AnalyticsEvent event) {
        events.add(event);
    }
}
