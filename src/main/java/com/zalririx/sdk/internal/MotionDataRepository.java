/*
 * Declares suspending clear, fetch and save operations for motion data, each taking only a
 * continuation.
 */
package com.zalririx.sdk.internal;

public interface MotionDataRepository {
    Object clearMotionData(kotlin.coroutines.Continuation continuation);
    Object fetchMotionData(kotlin.coroutines.Continuation continuation);
    Object saveMotionData(kotlin.coroutines.Continuation continuation);
}
