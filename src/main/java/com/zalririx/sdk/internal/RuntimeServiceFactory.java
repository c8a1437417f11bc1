/*
 * Provides a BeaconScanFlow by collecting four inputs from upstream providers: a Context, a
 * CoroutineScope, a BluetoothPermissionChecker and a WarningManager. get() resolves them on every
 * call and delegates to the static provideRuntimeService, which passes them to
 * SdkModule.provideBleFlow and checks the result for null.
 */
package com.zalririx.sdk.internal;

import android.content.Context;

import dagger.internal.Preconditions;

import com.zalririx.sdk.api.utils.BluetoothPermissionChecker;

import javax.inject.Provider;

public final class RuntimeServiceFactory implements Provider {
    private final SdkModule module;
    private final Provider contextProvider;
    /**
     * Despite its name, this must yield a kotlinx CoroutineScope, and configProvider must yield a
     * WarningManager; get() casts to exactly those types.
     */
    private final Provider dispatcherProvider;
    private final Provider permissionCheckerProvider;
    private final Provider configProvider;

    public RuntimeServiceFactory(SdkModule module, Provider contextProvider, Provider dispatcherProvider,
                                Provider permissionCheckerProvider, Provider configProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
        this.configProvider = configProvider;
    }

    @Override
    public BeaconScanFlow get() {
        // Providers are queried in argument order: context, scope, permission checker, then
        // warning manager. A provider of the wrong type throws ClassCastException at its cast,
        // after the earlier providers have already run.
        return RuntimeServiceFactory.provideRuntimeService(module,
                (Context) contextProvider.get(),
                (kotlinx.coroutines.CoroutineScope) dispatcherProvider.get(),
                (BluetoothPermissionChecker) permissionCheckerProvider.get(),
                (WarningManager) configProvider.get());
    }

    public static RuntimeServiceFactory create(SdkModule module,
                                                Provider contextProvider,
                                                Provider dispatcherProvider,
                                                Provider permissionCheckerProvider,
                                                Provider configProvider) {
        return new RuntimeServiceFactory(module, contextProvider, dispatcherProvider, permissionCheckerProvider, configProvider);
    }

    public static BeaconScanFlow provideRuntimeService(SdkModule module,
                                                       Context context,
                                                       kotlinx.coroutines.CoroutineScope scope,
                                                       BluetoothPermissionChecker permissionChecker,
                                                       WarningManager warningManager) {
        // A null from the module makes the next line throw NullPointerException.
        BeaconScanFlow flow = module.provideBleFlow(context, scope, permissionChecker, warningManager);
        Preconditions.checkNotNullFromProvides(flow);
        return flow;
    }
}
