package com.cytadex.location

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** Reads the device's location settings into a [LocationSettings.Status]. */
class LocationSettingsHelper private constructor(private val context: Context) {

    /**
     * The current status for this app: location is present when the device has a GPS or network
     * provider, and usable when it is on and a location permission is granted. With the permission,
     * location that is off resolves in the system's location settings.
     */
    fun requestLocationSettings(): Task<LocationSettings.Status> {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        val providers = manager?.allProviders.orEmpty()
        val present = LocationManager.GPS_PROVIDER in providers || LocationManager.NETWORK_PROVIDER in providers
        val enabled = manager != null && LocationManagerCompat.isLocationEnabled(manager)
        val permitted = LocationPermissionHelper.hasLocationPermission(context)
        val resolution = if (present && permitted && !enabled) Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS) else null
        return Tasks.forResult(LocationSettings.Status(present, present && enabled && permitted, resolution))
    }

    /** Told the result code of a location settings request, with the fragment or activity that made it. */
    fun interface Callback {
        fun onResult(resultCode: Int, host: Any?)
    }

    companion object {
        /** The helper for the application that [context] belongs to; it holds no state of its own. */
        @JvmStatic
        fun get(context: Context): LocationSettingsHelper = LocationSettingsHelper(context.applicationContext)
    }
}
