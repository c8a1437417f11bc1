/*
 * Keeps one open flow record per flow key, collecting events between startFlow and endFlow and
 * then handing the finished record to the application config's send. The key-to-record map is the
 * only shared state. Calls are expected in the order startFlow, then submitEvent, then endFlow;
 * submitEvent or endFlow on a key with no open record only logs a warning. sendEvents does not use
 * the map: it builds a one-off record and sends it at once.
 */
package analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.CytadexApplication;
import com.cytadex.analytics.AnalyticsFlowKey;
import com.cytadex.app.CytadexAppContext;

import logging.Logger;

import dispatch.AnalyticsDispatcher;

import collections.CollectionUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class AnalyticsRecorder {

    @NonNull
    public final AnalyticsDispatcher eventDispatcher;

    @NonNull
    public final Map<AnalyticsFlowKey, FlowRecord> openRecords;

    public AnalyticsRecorder(@NonNull AnalyticsDispatcher analyticsDispatcher) {
        this.eventDispatcher = analyticsDispatcher;
        // The synchronized wrapper makes each single get, put or remove atomic across threads;
        // iterating would still need an explicit lock on the map.
        this.openRecords = Collections.synchronizedMap(new EnumMap(AnalyticsFlowKey.class));
    }

    public final void endFlow(@NonNull Context context, @NonNull AnalyticsFlowKey analyticsFlowKey, boolean immediate) {
        // Removing before sending means a second endFlow for the same key finds nothing, so it
        // warns and sends no duplicate.
        FlowRecord flowRecord = this.openRecords.remove(analyticsFlowKey);
        if (flowRecord == null) {
            Logger.warn("AnalyticsRecorder", "trying to end unexciting record session, key=%s", analyticsFlowKey.name());
        } else {
            Logger.debug("AnalyticsRecorder", "end flow key %s", analyticsFlowKey.name());
            CytadexAppContext.fromContext(context, CytadexApplication.class).appConfig.send(flowRecord, immediate);
        }
    }

    public final void startFlow(@NonNull Context context, @NonNull AnalyticsFlowKey analyticsFlowKey) {
        // If a record for this key is already open, put discards it along with its collected
        // events, and they are never sent.
        this.openRecords.put(analyticsFlowKey, new FlowRecord(context, analyticsFlowKey));
        Logger.debug("AnalyticsRecorder", "open flow key %s", analyticsFlowKey.name());
    }

    public final void submitEvent(@NonNull AnalyticsFlowKey analyticsFlowKey, @NonNull AnalyticsEvent analyticsEvent) {
        // Uses get rather than remove, so the record stays open for later events.
        FlowRecord flowRecord = this.openRecords.get(analyticsFlowKey);
        if (flowRecord == null) {
            Logger.warn("AnalyticsRecorder", "trying to submit into a non-existing flow record, key=%s", analyticsFlowKey.name());
        } else {
            Logger.debug("AnalyticsRecorder", "submit event, %s, for flow key %s", analyticsEvent, analyticsFlowKey.name());
            flowRecord.addEvent(analyticsEvent);
        }
    }

    public static void sendEvents(@NonNull Context context, @NonNull AnalyticsFlowKey analyticsFlowKey, boolean immediate, @NonNull AnalyticsEvent... analyticsEvents) {
        List events = Arrays.asList(analyticsEvents);
        // With no varargs, nothing is logged or sent.
        if (events.isEmpty()) {
            return;
        }
        Logger.debug("AnalyticsRecorder", "sending " + events.size() + " events with flow key " + analyticsFlowKey.name() + ": " + CollectionUtils.describe(events));
        FlowRecord flowRecord = new FlowRecord(context, analyticsFlowKey);
        // Adds the events while holding the record's own monitor.
        synchronized (flowRecord) {
            flowRecord.events.addAll(events);
        }
        CytadexAppContext.fromContext(context, CytadexApplication.class).appConfig.send(flowRecord, immediate);
    }
}
