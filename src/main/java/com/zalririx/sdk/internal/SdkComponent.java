/*
 * Declares no-argument accessors for the SDK's shared objects, from the user, parameters and API
 * key to the OkHttp dispatcher, coroutine scope, services, monitors and repositories. Each
 * accessor's return type, not its name, tells what it gives: journeyController() returns an
 * EventStore, dataStore() a TrackerController and localStore() a DeviceInfoStorage.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.oidc.OpenIDConnectMigrationSupport;
import com.zalririx.sdk.api.services.HistoricalDataProvider;
import com.zalririx.sdk.api.services.User;
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext;
import com.zalririx.sdk.api.services.beout.BeOutService;
import com.zalririx.sdk.api.services.companion.CompanionManager;
import com.zalririx.sdk.api.services.customerCare.CustomerCareProvider;
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;
import com.zalririx.sdk.internal.domains.ZalririxSdkParametersStorage;

import kotlinx.coroutines.CoroutineScope;
import okhttp3.Dispatcher;

public interface SdkComponent {
    TrackingScheduler timeProvider();

    User currentUser();

    ZalririxSdkParameters sdkParameters();

    OpenIDConnectMigrationSupport oidcMigrationSupport();

    ZalririxSdkParametersStorage parametersStorage();

    /**
     * OkHttp dispatcher used by the SDK.
     *
     * @return the dispatcher
     */
    Dispatcher httpDispatcher();

    CoroutineScope coroutineScope();

    UnauthorizedContext unauthorizedContext();

    HistoricalDataProvider historicalDataProvider();

    /**
     * Getter for BeOutService.
     *
     * @return BeOutService
     */
    BeOutService beOutService();

    /**
     * Returns Clock2, as workScheduler() does. WorkSchedulerFactory and WorkerFactory are the two
     * Clock2 builders shown, one via provideTrackingIdleTicker and one via provideBeOutTicker.
     */
    Clock2 backgroundWorkScheduler();

    EventStore journeyController();

    BeOutEventHandler beOutHandler();

    TrackerController dataStore();

    Tracker2 diagnostics();

    /**
     * The only accessor here that returns a plain String rather than an SDK type.
     */
    String apiKey();

    Clock2 workScheduler();

    PositionMonitor tripRecorder();

    TrackingNotReadyResolver sessionManager();

    StationProvider authenticator();

    LifeCycleMonitor journeyRepository();

    TrackerCache journeyTracking();

    DeviceInfoStorage localStore();

    CompanionManager companionManager();

    Authenticator eventBus();

    UserAgentInterceptor analytics();

    /**
     * Returns the TokenStorage type that SessionStateFactory builds from two other TokenStorage
     * values.
     */
    TokenStorage journeyStateMachine();

    TariffCommunityRepository transitDataProvider();

    CustomerCareProvider customerCareProvider();

    CustomHeadersInterceptor sessionRepository();

    TokenManager configuration();

    TelemetryRepository locationSource();

    TelemetryService networkMonitor();
}
