package com.zalririx.sdk.internal;

import coroutines.Continuation;

import java.util.List;

public interface ListFetcher {
    /**
     * Suspend-style signature: the Continuation receives the result, and the Object return may be
     * a suspension marker instead of the value.
     */
    Object fetch(List list, Continuation continuation);
}
