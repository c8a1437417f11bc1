/*
 * Both checks read the live state on each call and cache nothing, so a permission granted or
 * Bluetooth switched on in between shows at once.
 */
package com.zalririx.sdk.api.utils

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Tells which permissions a Bluetooth LE scan still lacks on this Android version.
 */
class BluetoothPermissionChecker(private val context: Context) {
    fun missingPermissions(): List<String> {
        // From Android 12 (S) the scan needs the runtime permissions BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT; below it, the older BLUETOOTH and BLUETOOTH_ADMIN.
        val needed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            listOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
        }
        // Keeps the listed order; for example, on Android 12 with only BLUETOOTH_SCAN granted the
        // result is [BLUETOOTH_CONNECT], and an empty list means nothing is missing.
        return needed.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * False when the system service is missing, the device has no adapter, or the adapter is off.
     */
    fun isBluetoothEnabled(): Boolean =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == true
}
