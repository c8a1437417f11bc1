/*
 * Each check reads the current grant or setting on every call, so the answers follow changes the
 * user makes in the system settings.
 */
package com.zalririx.sdk.api.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat

/** Tells which location permissions the app holds and whether the device's location is on. */
class LocationPermissionChecker(internal val context: Context) {
    fun hasFineLocationPermission(): Boolean = granted(Manifest.permission.ACCESS_FINE_LOCATION)

    fun hasCoarseLocationPermission(): Boolean = granted(Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * True only when both fine and coarse location are granted; either one alone gives false.
     */
    fun hasAllLocationPermissions(): Boolean = hasFineLocationPermission() && hasCoarseLocationPermission()

    /**
     * False when the location service cannot be had or the device's location is switched off.
     */
    fun isLocationManagerEnabled(): Boolean =
        (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.isLocationEnabled == true

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
