// Stand-in for Firebase Performance Monitoring (firebase-perf), which no registry serves. A trace
// measures here what the callers mark, its attributes, counters and start and stop times, and logs
// it when it stops; nothing is sent anywhere.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Trace {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final Map<String, Long> metrics = new LinkedHashMap<>();
    private long startMillis = -1;

    private Trace(String name) {
        this.name = name;
    }

    public static Trace create(String name) {
        return new Trace(name);
    }

    public synchronized void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public synchronized void putMetric(String metricName, long value) {
        metrics.put(metricName, value);
    }

    public synchronized void start() {
        startMillis = SystemClock.elapsedRealtime();
    }

    public synchronized void stop() {
        if (startMillis < 0) {
            return;
        }
        long durationMillis = SystemClock.elapsedRealtime() - startMillis;
        startMillis = -1;
        Log.d("Trace", name + ": " + durationMillis + " ms, attributes=" + attributes + ", metrics=" + metrics);
    }
}
