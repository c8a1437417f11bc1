/*
 * InstantClock whose now() delegates each call to Instant.Companion.now().
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.Instant;

public final class SystemInstantClock implements InstantClock {

    @Override
    public Instant now() {
        return Instant.Companion.now();
    }
}
