package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.Instant;

/**
 * Clock that can be started, stopped and shifted by an offset.
 */
public interface Clock2 {
    void start();

    void setOffset(Instant offset);

    void stop();

    kotlinx.coroutines.flow.s_2 ticks();

    long currentMillis();

    Instant now();
}
