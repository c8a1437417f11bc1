package com.zalririx.sdk.internal;

/**
 * Each implementation reports its SensorType through getType().
 */
public interface ActivityListener2 {

    void addListener(ActivityEventListener listener);

    void onEvent(Object event);

    void stop();

    void remove(Object event);

    SensorType getType();
}
