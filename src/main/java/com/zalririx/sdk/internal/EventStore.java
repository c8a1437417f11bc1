/*
 * Contract pairing SensorType with MonitorModule: single and varargs register and unregister,
 * clear, and a get typed by the passed Class.
 */
package com.zalririx.sdk.internal;

public interface EventStore {

    <T> T get(SensorType sensor, Class<T> monitor);
    void register(SensorType sensor, MonitorModule monitor);
    void registerAll(MonitorModule... monitor);
    void clear();
    void unregister(SensorType sensor, MonitorModule monitor);
    void unregisterAll(MonitorModule... monitor);
}
