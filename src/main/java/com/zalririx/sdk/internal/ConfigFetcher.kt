package com.zalririx.sdk.internal

interface ConfigFetcher {
    suspend fun fetchConfig(): String?

    /**
     * Like fetchConfig, but for one named config.
     */
    suspend fun fetchConfigFor(configName: String)
}
