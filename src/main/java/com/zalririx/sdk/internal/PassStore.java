package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.pass.Pass;

public interface PassStore {
    Object deletePass(String id, Coroutines.Continuation2 continuation);

    /**
     * findPass and updatePass both take an id together with a pin. savePass takes a Pass instead.
     */
    Object findPass(String id, String pin, Coroutines.Continuation2 continuation);

    Object savePass(String id, Pass pass, Coroutines.Continuation2 continuation);

    Object updatePass(String id, String pin, Coroutines.Continuation2 continuation);
}
