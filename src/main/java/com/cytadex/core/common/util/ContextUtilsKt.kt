/*
 * Context helpers that read the first configured locale, count seconds since this app was first
 * installed, check whether a package can be looked up, and test whether any named location
 * provider is on.
 */
package com.cytadex.core.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import java.util.Locale
import java.util.concurrent.TimeUnit

fun Context.getLocale(): Locale =
    resources.configuration.locales.get(0)

@Suppress("DEPRECATION")
@SuppressLint("ObsoleteSdkInt")
fun getInstallAgeSeconds(context: Context): Long {
    val packageInfo: PackageInfo = try {
        val packageManager = context.packageManager
        // API 33 and later use the PackageInfoFlags overload, and older releases use the
        // deprecated int-flag form, which is why deprecation warnings are suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
        } else {
            packageManager.getPackageInfo(context.packageName, 0)
        }
    } catch (e: PackageManager.NameNotFoundException) {
        // This should never happen, since we're looking for info about ourselves.
        throw IllegalStateException(e)
    }
    val installAgeMillis = System.currentTimeMillis() - packageInfo.firstInstallTime
    // Clamped at 0, so a device clock set earlier than the install time gives 0 instead of a
    // negative age.
    return maxOf(0, TimeUnit.MILLISECONDS.toSeconds(installAgeMillis))
}

@SuppressLint("QueryPermissionsNeeded")
fun Context.isPackageInstalled(packageName: String): Boolean {
    return try {
        packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        true
    } catch (e: Exception) {
        false
    }
}

/** True when any of the given location providers is enabled. */
fun isAnyProviderEnabled(context: Context, vararg providers: String): Boolean {
    // Gives false when the location service is unavailable, and any() also gives false when no
    // providers are passed.
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
    return providers.any { locationManager.isProviderEnabled(it) }
}
