package com.zalririx.sdk.internal

import android.content.Context
import android.os.Handler
import com.zalririx.sdk.api.utils.LocationPermissionChecker

/**
 * Provides the location permission checker and the fused position provider, each built for the
 * Context it is given.
 */
internal class PermissionModule {

    fun provideLocationPermissionChecker(context: Context): LocationPermissionChecker =
        LocationPermissionChecker(context)

    fun provideFusedPositionProvider(
        context: Context,
        handler: Handler,
        serverClock: ServerClock,
        locationVerifier: LocationVerifier
    ): FusedPositionProvider =
        FusedPositionProvider(context, handler, serverClock, locationVerifier, LocationRequestFactory())
}
