package com.zalririx.sdk.internal;

/**
 * Every method takes only a continuation and returns an untyped Object.
 */
public interface MotionDataRepository {
    Object clearMotionData(Coroutines.Continuation2 continuation);
    Object fetchMotionData(Coroutines.Continuation2 continuation);
    Object saveMotionData(Coroutines.Continuation2 continuation);
}
