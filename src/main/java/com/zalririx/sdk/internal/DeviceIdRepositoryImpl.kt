/*
 * Reads and writes the device id as one string entry of the given preferences.
 */
package com.zalririx.sdk.internal

import android.content.SharedPreferences

/**
 * The device id in the SDK's preferences.
 */
internal class DeviceIdRepositoryImpl(private val sharedPreferences: SharedPreferences) : DeviceIdRepository {

    override fun getId(): String? = sharedPreferences.getString(KEY_DEVICE_ID, null)

    override fun saveId(id: String) {
        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        sharedPreferences.edit().putString(KEY_DEVICE_ID, id).apply()
    }

    private companion object {
        const val KEY_DEVICE_ID = "com.zalririx.sdk.deviceId"
    }
}
