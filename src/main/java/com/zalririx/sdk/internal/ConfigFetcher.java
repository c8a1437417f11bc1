package com.zalririx.sdk.internal;

import coroutines.Continuation;

public interface ConfigFetcher {
    Object fetchConfig(Continuation continuation);

    /**
     * Like fetchConfig, but for one named config. The Continuation comes last.
     */
    Object fetchConfigFor(String configName, Continuation continuation);
}
