/*
 * Provider of the public LocationPermissionChecker. get casts the value from contextProvider to
 * Context, and provide asks PermissionModule for the checker, throwing NullPointerException on
 * null. ScannerFactory draws on the same PermissionModule type.
 */
package com.zalririx.sdk.internal;

import android.content.Context;

import com.zalririx.sdk.api.utils.LocationPermissionChecker;

public final class LocationPermissionCheckerFactory implements javax.inject.Provider {
    private final PermissionModule module;
    private final javax.inject.Provider contextProvider;

    public LocationPermissionCheckerFactory(PermissionModule module, javax.inject.Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public LocationPermissionChecker get() {
        // The cast fails with ClassCastException if contextProvider yields something other than a
        // Context.
        return provide(module, (Context) contextProvider.get());
    }

    public static LocationPermissionCheckerFactory create(PermissionModule module, javax.inject.Provider contextProvider) {
        return new LocationPermissionCheckerFactory(module, contextProvider);
    }

    public static LocationPermissionChecker provide(PermissionModule module, android.content.Context context) {
        LocationPermissionChecker checker = module.provideLocationPermissionChecker(context);
        dagger.internal.Preconditions.checkNotNullFromProvides(checker);
        return checker;
    }
}
