package com.zalririx.sdk.internal

/**
 * Keeps the id the SDK gives this device; null while none is stored.
 */
internal interface DeviceIdRepository {
    fun getId(): String?

    fun saveId(id: String)
}
