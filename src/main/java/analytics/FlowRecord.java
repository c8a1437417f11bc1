package analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.analytics.AnalyticsFlowKey;

import java.util.ArrayList;
import java.util.List;

/** The events of one flow, from its start, in the order they were added; guarded by the record's lock. */
public final class FlowRecord {

    @NonNull
    public final AnalyticsFlowKey flowKey;

    public final long startTime;

    @NonNull
    public final List<AnalyticsEvent> events = new ArrayList<>();

    public FlowRecord(@NonNull Context context, @NonNull AnalyticsFlowKey flowKey) {
        this.flowKey = flowKey;
        this.startTime = System.currentTimeMillis();
    }

    public final synchronized void addEvent(@NonNull AnalyticsEvent event) {
        events.add(event);
    }
}
