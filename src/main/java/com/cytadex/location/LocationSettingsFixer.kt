package com.cytadex.location

import android.Manifest
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.cytadex.commons.utils.Callback
import com.sanjuan.redtulum.R
import java.util.concurrent.atomic.AtomicInteger

/**
 * Brings the device's location to a usable state for a screen: asks for the location permission
 * when it is missing (after the rationale, when one is to be shown), then, when location is still
 * not usable, opens the screen that resolves it (when a dialog may be shown). The callback gets the
 * [LocationSettings.Status] reached, or a [LocationSettingFixerException] telling why not.
 */
class LocationSettingsFixer private constructor(
    private val builder: Builder,
    private val callback: Callback<Any?>?
) {

    /** Why location could not be made usable, as [errorCode]. */
    class LocationSettingFixerException(val errorCode: Int) : Exception("Location settings not fixed: $errorCode")

    /** The fix for the screen of [activity] or of [fragment]. */
    class Builder private constructor(@JvmField val activity: ComponentActivity?, @JvmField val fragment: Fragment?) {
        constructor(fragment: Fragment) : this(null, fragment)
        constructor(activity: ComponentActivity) : this(activity, null)

        /** Whether the resolution screen may be opened when location is off. */
        @JvmField
        var showDialog = true

        /** Whether only GPS counts as usable location. */
        @JvmField
        var requireHighAccuracy = false

        /** Whether the rationale is shown before the permission is asked for. */
        @JvmField
        var showRationale = false
        internal var rationaleTitle = 0
        internal var rationaleMessage = 0

        fun setRationale(title: Int, message: Int): Builder = apply {
            rationaleTitle = title
            rationaleMessage = message
        }

        /** Starts the fix; [callback], if any, gets its outcome. */
        fun fix(callback: Callback<Any?>?): LocationSettingsFixer = LocationSettingsFixer(this, callback).also { it.start() }
    }

    private fun host(): ComponentActivity? = builder.activity ?: builder.fragment?.activity

    private fun start() {
        val activity = host() ?: return fail(ERROR_NO_HOST)
        when {
            LocationPermissionHelper.hasLocationPermission(activity) -> check(activity)
            builder.showRationale && builder.rationaleTitle != 0 -> AlertDialog.Builder(activity)
                .setTitle(builder.rationaleTitle)
                .setMessage(builder.rationaleMessage)
                .setPositiveButton(R.string.ok) { _, _ -> requestPermission(activity) }
                .setNegativeButton(R.string.cancel) { _, _ -> fail(ERROR_PERMISSION_DENIED) }
                .setOnCancelListener { fail(ERROR_PERMISSION_DENIED) }
                .show()
            else -> requestPermission(activity)
        }
    }

    private fun requestPermission(activity: ComponentActivity) {
        launch(activity, ActivityResultContracts.RequestMultiplePermissions(), PERMISSIONS) { granted ->
            if (granted.values.any { it }) check(activity) else fail(ERROR_PERMISSION_DENIED)
        }
    }

    private fun check(activity: ComponentActivity) {
        LocationSettingsHelper.get(activity).requestLocationSettings()
            .addOnSuccessListener(activity) { onCheckResult(activity, it) }
    }

    /** The settings read after the permission: done when usable, else resolved once if it may be. */
    fun onCheckResult(activity: ComponentActivity, status: LocationSettings.Status) {
        val gps = !builder.requireHighAccuracy || LocationPermissionHelper.hasCellInfoPermission(activity)
        when {
            status.isLocationUsable() && gps -> callback?.invoke(status)
            !status.isResolvable() || !builder.showDialog -> fail(ERROR_SETTINGS_UNAVAILABLE)
            else -> launch(activity, ActivityResultContracts.StartActivityForResult(), status.resolution!!) {
                requestFix(activity, builder.fragment, it.resultCode, false)
            }
        }
    }

    /**
     * Back from the resolution screen with [resultCode]: the settings are read again, whatever the
     * code, since the settings screen answers none; [showDialog] tells whether to resolve again.
     */
    @JvmOverloads
    fun requestFix(activity: ComponentActivity?, fragment: Fragment?, resultCode: Int, showDialog: Boolean = true) {
        val host = activity ?: fragment?.activity ?: return fail(ERROR_NO_HOST)
        builder.showDialog = showDialog
        check(host)
    }

    private fun fail(errorCode: Int) {
        callback?.invoke(LocationSettingFixerException(errorCode))
    }

    /** Launches [input] once through [activity]'s result registry, and forgets the registration after the result. */
    private fun <I, O> launch(activity: ComponentActivity, contract: ActivityResultContract<I, O>, input: I, onResult: (O) -> Unit) {
        var launcher: ActivityResultLauncher<I>? = null
        launcher = activity.activityResultRegistry.register("location_settings_fixer_" + KEYS.incrementAndGet(), contract) {
            launcher?.unregister()
            onResult(it)
        }
        launcher.launch(input)
    }

    companion object {
        const val ERROR_NO_HOST = 1
        const val ERROR_PERMISSION_DENIED = 2
        const val ERROR_SETTINGS_UNAVAILABLE = 3
        private val KEYS = AtomicInteger()
        private val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
