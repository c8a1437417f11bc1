/*
 * Builds the SDK's internal components by passing caller-supplied dependencies such as the server
 * clock, context and coroutine scope to concrete implementations, each returned behind its
 * interface type. The factory keeps no state, and each method ends in a constructor call. The
 * caller does the wiring, for example feeding a PreferencesStore from createPreferenceStore into
 * createPositionProviderFactory and that factory into createLocationTracker. Only
 * createLifeCycleMonitor does extra work after construction, and only createAuthenticator picks an
 * implementation at run time.
 */
package com.zalririx.sdk.internal

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ProcessLifecycleOwner
import com.zalririx.sdk.api.Session
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import com.zalririx.sdk.api.utils.ActivityPermissionChecker
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.services.device.LifeCycleMonitorImpl
import com.google.android.gms.location.ActivityRecognition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Factory class for creating various components used in the SDK.
 * It provides methods to create preference stores, sensor providers, location providers,
 * position providers, life cycle monitors, activity recognizers, and authenticators.
 */
internal class ComponentFactory {

    fun createPreferenceStore(
        serverClock: ServerClock,
        sharedPreferences: SharedPreferences,
        context: Context
    ): PreferencesStore {
        return PreferencesStore(serverClock, sharedPreferences, context)
    }

    fun createSensorProvider(
        context: Context,
        serverClock: ServerClock
    ): BluetoothStatusMonitor {
        return BluetoothStatusMonitorImpl(context, serverClock)
    }

    fun createLocationProvider(
        context: Context,
        serverClock: ServerClock
    ): ConnectivityState {
        return ConnectivityReceiver(context, serverClock)
    }

    fun createActivityProvider(
        context: Context,
        serverClock: ServerClock
    ): PowerDevice {
        return PowerDeviceImpl(context, serverClock)
    }

    /**
     * The PreferencesStore argument becomes the second constructor argument of
     * PositionProviderFactory, after the FusedPositionProvider.
     */
    fun createPositionProviderFactory(
        playServicesPositionProvider: FusedPositionProvider,
        fakePositionProviderFactory: PreferencesStore
    ): PositionProviderFactory {
        return PositionProviderFactory(
            playServicesPositionProvider,
            fakePositionProviderFactory
        )
    }

    fun createLocationTracker(
        positionProviderFactory: PositionProviderFactory,
        serverClock: ServerClock,
        locationVerifier: LocationVerifier,
        zalririxSdkParameters: ZalririxSdkParameters,
        telemetryService: TelemetryService,
        sdkScope: CoroutineScope
    ): PositionMonitor {
        return PositionMonitor2(
            positionProviderFactory,
            serverClock,
            locationVerifier,
            zalririxSdkParameters,
            telemetryService,
            sdkScope
        )
    }

    fun createLifeCycleMonitor(
        serverClock: ServerClock,
        coroutineScope: CoroutineScope
    ): LifeCycleMonitor {
        // apply returns the monitor at once, while adding it as a process lifecycle observer is
        // launched on the main dispatcher because lifecycle observers must be added on the main
        // thread, so callers can receive the monitor before it sees any lifecycle event, and the
        // registration only runs while coroutineScope is active.
        return LifeCycleMonitorImpl(serverClock).apply {
            coroutineScope.launch(Dispatchers.Main) {
                ProcessLifecycleOwner.get().lifecycle.addObserver(
                    this@apply
                )
            }
        }
    }

    fun createActivityRecognizer(
        context: Context,
        serverClock: ServerClock
    ): ActivityMonitor {
        // The recognition client and the ActivityPermissionChecker are built from the same context
        // and handed to ActivityRecognitionReceiver with the clock.
        val activityRecognitionClient = ActivityRecognition.getClient(
            context
        )
        val permissionChecker = ActivityPermissionChecker(context)
        return ActivityRecognitionReceiver(
            context,
            activityRecognitionClient,
            serverClock,
            permissionChecker
        )
    }

    fun createAuthenticator(
        tokenStorage: TokenStorage,
        oidcTokenStorage: TokenStorage,
        session: Session,
        unauthorizedContext: UnauthorizedContext,
        sdkScope: CoroutineScope,
        dispatcherProvider: DispatcherProvider2
    ): Authenticator {
        // The runtime type of session picks the implementation: OpenIdConnectSession2 goes with
        // oidcTokenStorage in AuthorizedSession, SessionImpl goes with tokenStorage in
        // SessionAuthenticator, and any other Session type throws a RuntimeException, so a new
        // session type needs its own branch here.
        return when (session) {
            is OpenIdConnectSession2 -> AuthorizedSession(
                oidcTokenStorage,
                session,
                unauthorizedContext,
                sdkScope,
                dispatcherProvider
            )

            is SessionImpl -> SessionAuthenticator(
                tokenStorage,
                session,
                unauthorizedContext,
                sdkScope,
                dispatcherProvider
            )

            else -> throw RuntimeException("Unexpected Session type")
        }
    }
}
