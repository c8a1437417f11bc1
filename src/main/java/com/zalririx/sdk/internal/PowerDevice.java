/*
 * Base for listeners on a PowerMonitorHandle. getType reports SensorType.POWER, fixed in the
 * constructor, and subclasses must implement release.
 */
package com.zalririx.sdk.internal;

public abstract class PowerDevice implements ActivityListener2<PowerMonitorHandle> {
    private final SensorType type;

    public PowerDevice() {
        this.type = SensorType.POWER;
    }

    @Override
    public SensorType getType() {
        return this.type;
    }

    public abstract void release();
}
