package app.analytics.sender;

import android.content.Context;

import androidx.annotation.NonNull;

import analytics.FlowRecord;
import analytics.KinesisAnalyticsReporter;
import app.telemetry.KinesisClientProvider;
import dagger.hilt.EntryPoints;
import logging.Logger;

/**
 * Takes the finished flow records of the app and reports them, in the order sent, to the analytics
 * stream through the app component's Kinesis sender.
 */
public final class AnalyticsSender {

    @NonNull
    public final Context context;

    public AnalyticsSender(@NonNull Context context) {
        this.context = context;
    }

    public final void send(@NonNull FlowRecord record) {
        send(record, false);
    }

    /** {@link #send(FlowRecord, boolean)} under the name that the trip confirmation's submit calls. */
    public final void post(@NonNull FlowRecord record, boolean immediate) {
        send(record, immediate);
    }

    public final synchronized void send(@NonNull FlowRecord record, boolean immediate) {
        Logger.debug("AnalyticsSender", "send flow %s, %d events, immediate=%s", record.flowKey.name(), record.events.size(), immediate);
        KinesisClientProvider kinesis = EntryPoints.get(context.getApplicationContext(), KinesisClientProvider.class);
        new KinesisAnalyticsReporter(kinesis.getKinesisClient()).report(record, immediate);
    }
}
