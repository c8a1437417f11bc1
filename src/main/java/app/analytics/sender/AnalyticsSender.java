package app.analytics.sender;

import android.content.Context;

import androidx.annotation.NonNull;

import analytics.FlowRecord;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the finished flow records of the app and keeps them, in the order sent, for the upload.
 */
public final class AnalyticsSender {

    @NonNull
    public final Context context;

    @NonNull
    public final List<FlowRecord> records = new ArrayList<>();

    public AnalyticsSender(@NonNull Context context) {
        this.context = context;
    }

    public final void send(@NonNull FlowRecord record) {
        send(record, false);
    }

    public final synchronized void send(@NonNull FlowRecord record, boolean immediate) {
        Logger.debug("AnalyticsSender", "send flow %s, %d events, immediate=%s", record.flowKey.name(), record.events.size(), immediate);
        records.add(record);
    }
}
