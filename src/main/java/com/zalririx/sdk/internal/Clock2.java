/*
 * Clock contract: start and stop it, shift it by an Instant offset, observe ticks, and read the
 * time.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.Instant;

public interface Clock2 {
    void start();

    void setOffset(Instant offset);

    void stop();

    kotlinx.coroutines.flow.SharedFlow<kotlin.Unit> ticks();

    long currentMillis();

    Instant now();
}
