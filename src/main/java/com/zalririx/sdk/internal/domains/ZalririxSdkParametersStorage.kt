/*
 * Loads and saves the ZalririxSdkParameters the SDK was set up with.
 */
package com.zalririx.sdk.internal.domains

interface ZalririxSdkParametersStorage {
    fun load(): ZalririxSdkParameters
    fun save(parameters: ZalririxSdkParameters)
}
