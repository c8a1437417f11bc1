package com.cytadex.extension

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager

import app.base.UserContext

import com.cytadex.CytadexApplication
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.request.RequestContext

/**
 * What a screen, view model or worker reaches through its context: the application's app data
 * manager, a request context for the app and the device's last known location.
 */
object ActivityExtensions {

    @JvmStatic
    fun getAppDataManager(context: Context): AppDataManager =
        (context.applicationContext as CytadexApplication<*, *, *>).appDataManager

    /** A request context for the app, with the user context if that part is loaded. */
    @JvmStatic
    fun getRequestContext(context: Context): RequestContext {
        val userContext = getAppDataManager(context).findPart("USER_CONTEXT", false) as UserContext?
        return RequestContext(context.applicationContext, userContext, null)
    }

    /** The newest last known fix of the device's providers, or null without one or without permission. */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getLastLocation(context: Context): Location? {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.getProviders(true).mapNotNull { provider ->
            try {
                locationManager.getLastKnownLocation(provider)
            } catch (e: SecurityException) {
                null
            }
        }.maxByOrNull { it.time }
    }
}

/** The application's app data manager, as [ActivityExtensions.getAppDataManager] gives it. */
val Context.appDataManager: AppDataManager
    get() = ActivityExtensions.getAppDataManager(this)

/** A request context for the app, as [ActivityExtensions.getRequestContext] gives it. */
fun Context.getRequestContext(): RequestContext = ActivityExtensions.getRequestContext(this)

/** The same request context, as a property. */
val Context.requestContext: RequestContext
    @JvmName("requestContextOf") get() = ActivityExtensions.getRequestContext(this)

/** The application's app data manager, under the name the suggestion providers call. */
@JvmName("appDataManagerOf")
fun Context.getAppDataManager(): AppDataManager = appDataManager

/** The application's app data manager, as a view model of the application reaches it. */
fun androidx.lifecycle.AndroidViewModel.getAppDataManager(): AppDataManager = getApplication<android.app.Application>().appDataManager

/** The device's last known location, as [ActivityExtensions.getLastLocation] gives it. */
fun Context.getLastKnownLocation(): Location? = ActivityExtensions.getLastLocation(this)
