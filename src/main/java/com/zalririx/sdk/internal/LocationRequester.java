package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel;

import coroutines.Continuation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface LocationRequester {
    void addLocationListener(Function1 listener);

    void addStopListener(Function0 listener);

    /**
     * The Continuation comes last, so the returned Object need not be the location itself.
     */
    Object awaitLocation(Continuation continuation);

    boolean isRunning();

    boolean isAvailable();

    void start();

    void stop();

    /**
     * Takes the listener together with an accuracy level and an isActive flag in one call.
     */
    Object requestLocationUpdates2(PositioningAccuracyLevel accuracyLevel,
                                   Function1 listener,
                                   boolean isActive,
                                   Continuation continuation);
}
