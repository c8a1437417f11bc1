/*
 * Provides a BluetoothPermissionChecker by handing a Context from an upstream provider to
 * SdkModule.provideBluetoothPermissionChecker and rejecting null.
 */
package com.zalririx.sdk.internal;

import android.content.Context;

import dagger.internal.Preconditions;

import com.zalririx.sdk.api.utils.BluetoothPermissionChecker;

import javax.inject.Provider;

public final class PermissionCheckerFactory implements Provider {
    private final SdkModule module;
    private final Provider contextProvider;

    public PermissionCheckerFactory(SdkModule module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public BluetoothPermissionChecker get() {
        // The Context is resolved anew on every call. A non-Context value throws
        // ClassCastException, while null passes the cast and reaches the module.
        return PermissionCheckerFactory.providePermissionChecker(module,
                (Context) contextProvider.get());
    }

    public static PermissionCheckerFactory create(SdkModule module, Provider contextProvider) {
        return new PermissionCheckerFactory(module, contextProvider);
    }

    /**
     * Static variant for callers that already hold a Context. A null from the module throws
     * NullPointerException.
     */
    public static BluetoothPermissionChecker providePermissionChecker(SdkModule module, Context context) {
        BluetoothPermissionChecker checker = module.provideBluetoothPermissionChecker(context);
        Preconditions.checkNotNullFromProvides(checker);
        return checker;
    }
}
