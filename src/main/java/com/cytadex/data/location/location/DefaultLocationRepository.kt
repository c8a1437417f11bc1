package com.cytadex.data.location.location

import android.Manifest
import android.annotation.SuppressLint
import android.location.Location
import androidlocation.AndroidLocationUpdatesSource
import app.filelog.AppLogger
import app.location.fused.FusedLocationClientHolder
import app.permissions.AppPermissionTracker
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Asks the fused client first and the platform's location providers when it gives nothing, and
 * only while the user has granted a location permission.
 */
class DefaultLocationRepository(
    private val scope: CoroutineScope,
    private val permissionTracker: AppPermissionTracker,
    private val fusedLocationClientHolder: FusedLocationClientHolder,
    private val androidLocationUpdatesSource: AndroidLocationUpdatesSource,
) : LocationRepository {

    /** The newest fix seen from the fused client. */
    @Volatile
    private var lastFusedLocation: Location? = null

    private fun hasLocationPermission(): Boolean =
        LOCATION_PERMISSIONS.any { permissionTracker.getPermissionFlow(it).value }

    /**
     * Answers at once from what is at hand, and asks the fused client for its last fix in the
     * background, for the next call.
     */
    @SuppressLint("MissingPermission")
    override fun getLastKnownLocation(): Location? {
        if (!hasLocationPermission()) return null
        scope.launch {
            fusedLocationClientHolder.client.lastLocation.awaitOrNull()?.let { lastFusedLocation = newer(lastFusedLocation, it) }
        }
        return newer(lastFusedLocation, androidLocationUpdatesSource.getLastKnownLocation())
    }

    @SuppressLint("MissingPermission")
    override suspend fun getCurrentLocation(): Location? {
        if (!hasLocationPermission()) return null
        val fused = fusedLocationClientHolder.client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null).awaitOrNull()
        if (fused != null) {
            lastFusedLocation = fused
            return fused
        }
        return androidLocationUpdatesSource.getCurrentLocation()
    }

    /** The task's result on the holder's executor; null when it fails or has none. */
    private suspend fun Task<Location?>.awaitOrNull(): Location? = suspendCancellableCoroutine { continuation ->
        addOnCompleteListener(fusedLocationClientHolder.callback) { task ->
            if (!task.isSuccessful) AppLogger.d(TAG, "Fused location failed: %s", task.exception)
            continuation.resume(if (task.isSuccessful) task.result else null)
        }
    }

    private fun newer(first: Location?, second: Location?): Location? =
        if (first == null || (second != null && second.time > first.time)) second else first

    private companion object {
        const val TAG = "DefaultLocationRepository"
        val LOCATION_PERMISSIONS = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
