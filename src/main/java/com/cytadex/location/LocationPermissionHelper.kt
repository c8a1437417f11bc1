package com.cytadex.location

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import location.FusedLocationSource
import location.LocationCallback
import location.LocationManagerSource
import location.LocationSource
import java.util.concurrent.TimeUnit
import javax.inject.Provider

/**
 * The app's shared location sources. Each is permission aware: while the user has granted no
 * location permission it reads and delivers no location, and it starts its updates only once one
 * is granted.
 */
class LocationPermissionHelper private constructor(private val context: Context) {

    /** The sources made so far, told when a permission is granted. */
    private val sources = mutableListOf<PermissionAwareLocationSource>()

    private val lowAccuracyRareUpdates: LocationSource by lazy {
        PermissionAwareLocationSource(context, FusedLocationSource(context, Looper.getMainLooper()).apply {
            requests[LocationManager.NETWORK_PROVIDER] = LocationManagerSource.LocationRequest(
                LocationManager.NETWORK_PROVIDER, RARE_UPDATES_MIN_TIME_MS, RARE_UPDATES_MIN_DISTANCE_M
            )
        }).also { sources += it }
    }

    /** Network fixes, at most one every five minutes or 500 metres. */
    fun getPermissionAwareLowAccuracyRareUpdates(): LocationSource = lowAccuracyRareUpdates

    private val highAccuracyFrequentUpdates: LocationSource by lazy {
        PermissionAwareLocationSource(context, FusedLocationSource(context, Looper.getMainLooper()).apply {
            requests[LocationManager.GPS_PROVIDER] = LocationManagerSource.LocationRequest(
                LocationManager.GPS_PROVIDER, FREQUENT_UPDATES_MIN_TIME_MS, 0f
            )
        }).also { sources += it }
    }

    /** GPS fixes, at most one a second. */
    fun getPermissionAwareHighAccuracyFrequentUpdates(): LocationSource = highAccuracyFrequentUpdates

    /**
     * The answer to the location rationale dialog: a positive one asks the system for the location
     * permissions, whose result comes back to [fragment] under [REQUEST_LOCATION_PERMISSIONS].
     */
    fun onRequestPrePermissionResult(fragment: Fragment, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.requestPermissions(LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSIONS)
        }
    }

    /** The system's answer to the permission request of [fragment]. */
    fun onRequestPermissionResult(fragment: Fragment, permissions: Array<String>, grantResults: IntArray) {
        if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) onPermissionGranted()
    }

    /** Back in [fragment] from the app's settings screen, where the user may have granted the permission. */
    fun onPermissionSettingsResult(fragment: Fragment) {
        if (hasLocationPermission(context)) onPermissionGranted()
    }

    private fun onPermissionGranted() = sources.forEach { it.onPermissionGranted() }

    companion object {
        private val RARE_UPDATES_MIN_TIME_MS = TimeUnit.MINUTES.toMillis(5)
        private const val RARE_UPDATES_MIN_DISTANCE_M = 500f
        private val FREQUENT_UPDATES_MIN_TIME_MS = TimeUnit.SECONDS.toMillis(1)

        /** The request code whose permission result BaseCompatFragment hands back to the helper. */
        const val REQUEST_LOCATION_PERMISSIONS = 104

        private val LOCATION_PERMISSIONS =
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        @Volatile
        private var instance: LocationPermissionHelper? = null

        /** The helper of the application that [context] belongs to. */
        @JvmStatic
        fun get(context: Context): LocationPermissionHelper =
            instance?.takeIf { it.context === context.applicationContext } ?: synchronized(this) {
                instance?.takeIf { it.context === context.applicationContext }
                    ?: LocationPermissionHelper(context.applicationContext).also { instance = it }
            }

        /** The last location known to the app's helper, while the permission is granted; null without one. */
        @JvmStatic
        fun getLastKnownLocation(): Location? = instance?.highAccuracyFrequentUpdates?.location

        /** Whether the user has granted the fine or the coarse location permission. */
        @JvmStatic
        fun hasLocationPermission(context: Context): Boolean =
            LOCATION_PERMISSIONS.any {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }

        private fun granted(context: Context, permission: String) =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /** Whether the visible cells may be read: that takes the fine location permission. */
        @JvmStatic
        fun hasCellInfoPermission(context: Context): Boolean =
            granted(context, Manifest.permission.ACCESS_FINE_LOCATION)

        /** Whether the last Wi-Fi scan may be read: that takes the Wi-Fi state and a location permission. */
        @JvmStatic
        fun hasWifiScanPermission(context: Context): Boolean =
            granted(context, Manifest.permission.ACCESS_WIFI_STATE) && hasLocationPermission(context)

        /** The access points of the last Wi-Fi scan, or null when they may not be read. */
        @JvmStatic
        fun getWifiScanResults(context: Context): List<ScanResult>? {
            if (!hasWifiScanPermission(context)) return null
            val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            return manager?.scanResults
        }
    }
}

/** Passes calls on to [source] only while a location permission is granted. */
private class PermissionAwareLocationSource(
    private val context: Context,
    private val source: LocationSource,
) : LocationSource by source {

    private fun granted() = LocationPermissionHelper.hasLocationPermission(context)

    /** Updates asked for while no permission was granted: they start once one is. */
    private var updatesWaiting = false

    /** Callbacks added while no permission was granted: they are added once one is. */
    private val callbacksWaiting = mutableListOf<LocationCallback>()

    fun onPermissionGranted() {
        if (!granted()) return
        callbacksWaiting.forEach { source.addCallback(it) }
        callbacksWaiting.clear()
        if (updatesWaiting) {
            updatesWaiting = false
            source.startUpdates()
        }
    }

    override fun getLocation(): Location? = if (granted()) source.location else null

    override fun asProvider(): Provider<Location> = Provider { location }

    override fun addCallback(callback: LocationCallback) {
        if (granted()) source.addCallback(callback) else callbacksWaiting += callback
    }

    override fun removeCallback(callback: LocationCallback) {
        callbacksWaiting -= callback
        source.removeCallback(callback)
    }

    override fun startUpdates() {
        if (granted()) source.startUpdates() else updatesWaiting = true
    }

    override fun stopUpdates() {
        updatesWaiting = false
        source.stopUpdates()
    }

    override fun requestSingleLocationUpdate(callback: LocationCallback) {
        if (granted()) source.requestSingleLocationUpdate(callback)
    }

    override fun loadLastKnownLocation() {
        if (granted()) source.loadLastKnownLocation()
    }

    override fun getLastLocation(): Task<Location> =
        if (granted()) source.lastLocation else Tasks.forResult(null)

    override fun getCurrentLocation(timeout: Long): Task<Location> =
        if (granted()) source.getCurrentLocation(timeout) else Tasks.forResult(null)
}
