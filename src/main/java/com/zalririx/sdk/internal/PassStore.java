/*
 * Declares suspending operations on passes keyed by a string id: find and update also take a pin,
 * and save takes the Pass to store.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.pass.Pass;

public interface PassStore {
    Object deletePass(String id, kotlin.coroutines.Continuation continuation);

    Object findPass(String id, String pin, kotlin.coroutines.Continuation continuation);

    Object savePass(String id, Pass pass, kotlin.coroutines.Continuation continuation);

    Object updatePass(String id, String pin, kotlin.coroutines.Continuation continuation);
}
