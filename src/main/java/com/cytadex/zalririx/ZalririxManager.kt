/*
 * Wraps the Zalririx SDK for the app: the first public action builds one SDK instance behind a
 * mutex and wires the auth, journey-tracking and be-out listeners into it. Listener callbacks
 * write into the public MutableStateFlows, and stateFlow combines them into one ZalririxState
 * stream. Check-in, check-out, closing a tracker elsewhere and push handling each launch on a
 * private scope and initialize the SDK before calling it. Errors either become a Failure in
 * trackingState or are only logged, depending on the action. The companion object supplies the
 * instance through SingletonHolder.
 */
package com.cytadex.zalririx

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.SharedPreferences
import androidx.core.app.NotificationCompat
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.domains.tracking.NotReadyResolution
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.domains.user.TicketSettings
import com.zalririx.sdk.api.zalririxSdkBuilder
import com.zalririx.sdk.api.oidc.IdPHint
import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.api.services.User
import com.zalririx.sdk.api.services.authentication.AuthListener
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import com.zalririx.sdk.api.services.beout.BeOutNotificationPayload
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.CheckInParams
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.google.firebase.messaging.RemoteMessage
import com.sanjuan.redtulum.R
import com.cytadex.CytadexNotificationChannel
import com.cytadex.extension.getPreferences as privatePreferences
import logging.Logger
import utils.immutableFlags
import utils.SingletonHolder
import java.util.EnumSet
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf

/**
 * Helper class to support Zalririx SDK integration in our App
 */
class ZalririxManager(val context: Context) {

    /**
     * This field is set only inside ensureInitialization while the mutex is held. A failed build
     * leaves it null, so the next action tries to build the SDK again.
     */
    private var sdkHolder: SdkHolder? = null

    var user: User? = null

    /**
     * SupervisorJob keeps one failed launch from cancelling the others. The empty handler means an
     * uncaught exception in a launch has no further effect.
     */
    private val scope =
        CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, _ -> })

    /**
     * Every auth event from the SDK resets tokenState to Init, and whatever the SDK passes in is
     * ignored.
     */
    private val authListener = AuthListener { tokenState.value = AuthState.Init }

    /**
     * Each callback replaces trackingState with the state for that SDK event. The checking-out
     * reasons, the closing source and the idle tracker are dropped, and onSync maps back to Init.
     */
    private val journeyListener = object : JourneyTracking.Listener {

        override fun onCheckingIn() {
            trackingState.value = ZalririxState.CheckingIn
        }

        override fun onCheckingOut(reasons: EnumSet<JourneyTracking.CheckingOutReason>) {
            trackingState.value = ZalririxState.CheckingOut
        }

        override fun onClosed(trackerId: TrackerId, closingSource: JourneyTracking.ClosingSource) {
            trackingState.value = ZalririxState.Closed(trackerId.value())
        }

        override fun onClosing() {
            trackingState.value = ZalririxState.Closing
        }

        override fun onNotReady(reasons: EnumSet<JourneyTracking.NotReadyReason>) {
            trackingState.value = ZalririxState.NotReady(reasons)
        }

        override fun onReady(nearbyStations: List<Station>) {
            trackingState.value = ZalririxState.Ready(nearbyStations)
        }

        override fun onSync() {
            trackingState.value = ZalririxState.Init
        }

        override fun onTracking(tracker: Tracker) {
            // A new tracking state starts with isOutOfCommunity false. Only onWarningsChanged sets
            // it to true.
            trackingState.value = ZalririxState.Tracking(tracker, false)
        }

        override fun onTrackingIdle(tracker: Tracker, reasons: EnumSet<JourneyTracking.TrackingIdleReason>) {
            trackingState.value = ZalririxState.TrackingIdle(reasons)
        }

        override fun onWarningsChanged(warnings: List<JourneyTracking.Warning>) {
            val isOutOfCommunity = warnings.any { it is JourneyTracking.Warning.OutOfCommunity }
            // Warnings are only reflected while a tracker is running
            val tracking = trackingState.value as? ZalririxState.Tracking ?: return
            trackingState.value = tracking.copy(isOutOfCommunity = isOutOfCommunity)

            // This point is reached only while tracking. Warnings of other kinds map to null and
            // are skipped, and toSet drops configs that compare equal. For example, two
            // OutOfCommunity warnings give a single notification.
            warnings.mapNotNull { warning ->
                when (warning) {
                    is JourneyTracking.Warning.OutOfCommunity -> NotificationConfig(
                        R.id.zalririx_out_of_community_notification,
                        R.string.glimble_move_ticket_not_valid,
                        null
                    )
                    is JourneyTracking.Warning.PowerSavingEnabled -> NotificationConfig(
                        R.id.zalririx_power_saving_enabled_notification,
                        R.string.zalririx_power_saving_enabled_title,
                        context.getString(R.string.zalririx_power_saving_enabled_message)
                    )
                    is JourneyTracking.Warning.LocationOutdated -> NotificationConfig(
                        R.id.zalririx_location_outdated_notification,
                        R.string.zalririx_location_outdated_title,
                        context.getString(R.string.zalririx_location_outdated_message)
                    )
                    else -> null
                }
            }.toSet().forEach { showNotification(it) }
        }
    }

    private val beOutListener = BeOutTransitionListener(this)

    /**
     * The lock serializes ensureInitialization, so concurrent launches build at most one SDK.
     */
    private val mutex = Mutex()

    val authenticator = MutableStateFlow<ZalririxAuthenticator?>(null)

    /**
     * Emits true whenever an authenticator is set and false when it is null. With a single-element
     * flowOf inside, flatMapConcat acts like a map.
     */
    @OptIn(FlowPreview::class)
    private val authenticatorTokenAvailabilityFlow: Flow<Boolean> =
        authenticator.flatMapConcat { flowOf(it != null) }

    val tokenState = MutableStateFlow<AuthState>(AuthState.Init)
    val trackingState = MutableStateFlow<ZalririxState>(ZalririxState.Init)
    val beOutState = MutableStateFlow<BeOutPlan>(BeOutPlan.NotPlanned)

    /**
     * This is a cold flow, so each collector runs its own combine. Every input is backed by a
     * StateFlow, so it emits at once and again on any change. An upstream exception is emitted
     * once as Failure, after which the flow completes.
     */
    val stateFlow: Flow<ZalririxState> = combine(
        authenticator,
        authenticatorTokenAvailabilityFlow,
        tokenState,
        trackingState,
        beOutState,
        ::mapState
    )
        .catch { emit(ZalririxState.Failure(it)) }
        .distinctUntilChanged()

    /**
     * Returns the tracking state as is, so the other inputs only cause a re-evaluation, and
     * distinctUntilChanged then drops any repeat.
     */
    private suspend fun mapState(
        authenticator: ZalririxAuthenticator?,
        isTokenAvailable: Boolean,
        authState: AuthState,
        state: ZalririxState,
        beOutState: BeOutPlan
    ): ZalririxState = state

    internal suspend fun authenticate(
        unauthorizedContext: UnauthorizedContext,
        idToken: String,
        idpHint: String
    ) {
        // Suspends until OpenIdAuthenticationCallback resumes the continuation. The id token is
        // sent as an ID_TOKEN subject along with the IdP hint.
        suspendCancellableCoroutine<Unit> { continuation ->
            unauthorizedContext.authenticateWithOpenIdConnect(
                SubjectToken(idToken, SubjectToken.Type.ID_TOKEN, IdPHint(idpHint)),
                OpenIdAuthenticationCallback(continuation)
            )
        }
    }

    /**
     * runCatching turns any failure while loading the config or building the SDK into a failed
     * Result. In that case sdkHolder stays unset.
     */
    private suspend fun ensureInitialization(context: Context): Result<SdkHolder> = runCatching {
        mutex.withLock {
            sdkHolder ?: run {
                Logger.debug(TAG, "creating sdk...")

                // getOrThrow rethrows a config-load failure inside the lock, so the outer
                // runCatching returns it.
                val connectionInfo = sendSdkConnectionInfoRequest(context).getOrThrow()

                val sdk = zalririxSdkBuilder(ZalririxSdkContext(context)) {
                    config {
                        clientId(connectionInfo.clientId)
                    }

                    environment(connectionInfo.environment)
                }.build()

                // All listeners and the service notification are registered before the holder is
                // stored. A caller waiting on the mutex therefore never sees a half-wired SDK.
                sdk.registerAuthListener(authListener)
                sdk.journeyTracking().setStateListener(journeyListener)
                sdk.journeyTracking().setServiceNotification(RideSharingNotificationFactory(context).createServiceNotification())
                sdk.beOutService().registerBeOutServiceListener(beOutListener)
                // The holder keeps the user service from the connection info next to the SDK.
                SdkHolder(sdk, connectionInfo.userService).also { sdkHolder = it }
            }
        }
    }

    /**
     * The config is loaded on the IO dispatcher, and exceptions become a failed Result instead of
     * propagating.
     */
    private suspend fun sendSdkConnectionInfoRequest(context: Context) =
        withContext(Dispatchers.IO) { runCatching { SdkConfigProvider.load(context) } }

    /**
     * Closes a tracker that is open elsewhere, if the SDK offers that resolution.
     */
    fun closeElsewhereTracker() {
        Logger.debug(TAG, "closeElsewhereTracker()")
        scope.launch {
            try {
                // If initialization fails, the catch below only logs the error. Unlike check-in,
                // trackingState is left unchanged.
                val sdkHolder = ensureInitialization(context).getOrThrow()
                // Only the first CloseTracker resolution is invoked. If none is offered, nothing
                // happens; the callback's result is logged.
                sdkHolder.sdk.notReadyResolutions()
                    .asSequence()
                    .filterIsInstance<NotReadyResolution.CloseTracker>()
                    .firstOrNull()
                    ?.also {
                        Logger.debug(TAG, "Invoke close tracker")
                        it.invoke { isSuccess -> Logger.debug(TAG, "Invoke close tracker result: isSuccess=$isSuccess") }
                    }
            } catch (e: Throwable) {
                Logger.error(TAG, e, "Failed to close elsewhere tracker.")
            }
        }
    }

    fun getPreferences(): SharedPreferences {
        // Opens the preferences file named by PREFERENCE_NAME through the imported extension.
        return context.privatePreferences(PREFERENCE_NAME)
    }

    /*
     * Handles a be out push notification from the zalririx backend,
     * returns false if the message is not such a notification
     */
    fun handleNotification(remoteMessage: RemoteMessage): Boolean {
        // A null payload means the message is not a be-out push. True is returned before the SDK
        // has handled it, and failures in the launch are logged.
        val message = BeOutNotificationPayload.from(remoteMessage.data)
            ?: return false

        Logger.debug(TAG, "handling be out push notification.")

        scope.launch {
            runCatching {
                // The SDK is built first if this push arrives before any other action.
                ensureInitialization(context).getOrThrow().sdk.beOutService().handleNotification(message)
            }.onFailure { Logger.error(TAG, it, "Failed to handle be out push notification.") }
        }
        return true
    }

    fun performCheckIn(
        classLevel: ClassLevel,
        stationId: String,
        discountContextId: String?
    ) {
        scope.launch {
            try {
                // The state is read before the SDK is initialized. If it is not Ready, the call
                // does nothing.
                val state = trackingState.value
                if (state is ZalririxState.Ready) {
                    // An id that matches none of the nearby stations also ends the call without
                    // any change of state.
                    val station = state.stations.firstOrNull { it.id() == stationId }
                        ?: return@launch

                    // The station's first community is used. If it has none, first() throws and
                    // the state becomes Failure. A null discountContextId passes null, and
                    // otherwise a one-entry map is passed.
                    val checkInParams = CheckInParams(
                        station.communities().first(),
                        station,
                        TicketSettings.create(classLevel),
                        true,
                        discountContextId?.let { mutableMapOf("discountContextId" to it) }
                    )

                    ensureInitialization(context).getOrThrow().sdk.journeyTracking().checkIn(checkInParams)
                }
            } catch (e: Throwable) {
                // Any error, including a failed initialization, is shown as Failure until the next
                // listener callback overwrites it.
                trackingState.value = ZalririxState.Failure(e)
            }
        }
    }

    fun performCheckOut() {
        scope.launch {
            try {
                ensureInitialization(context).getOrThrow().sdk
                    .journeyTracking()
                    .checkOut(false)
            } catch (e: Throwable) {
                // Failures are handled as in performCheckIn and replace the tracking state.
                trackingState.value = ZalririxState.Failure(e)
            }
        }
    }

    internal fun showNotification(config: NotificationConfig) {
        // Without a NotificationManager, the notification is silently skipped.
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                ?: return

        val id: Int = config.id
        // The tag is shared and the id is fixed per warning kind, so a repeated warning replaces
        // its earlier notification instead of stacking.
        notificationManager.notify(PUSH_NOTIFICATION, id, CytadexNotificationChannel.RIDE_SHARING.build(context).apply {
            setSmallIcon(R.drawable.ic_notification_ride)
            setContentTitle(context.getString(config.titleId))
            // The message may be null, as it is for OutOfCommunity, and then only the title is
            // shown.
            setContentText(config.message)
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            // Request code 0 is used with FLAG_UPDATE_CURRENT, so every notification here shares
            // one PendingIntent, and the latest content intent updates it.
            setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    ZalririxIntentFactory.createContentIntent(context),
                    PendingIntent.FLAG_UPDATE_CURRENT.immutableFlags()
                )
            )
        }.build())
    }

    /**
     * Holds the collector started by the most recent setPhoneNumber call.
     */
    private var phoneNumberJob: Job? = null

    /**
     * Each call starts a collector that lives as long as the scope. Every later MissingPhoneNumber
     * state sends this number again, and a repeated call replaces the earlier collector.
     */
    fun setPhoneNumber(phoneNumber: String) {
        phoneNumberJob?.cancel()
        phoneNumberJob = scope.launch {
            // A StateFlow replays its current value, so a state that is already MissingPhoneNumber
            // sends the number at once. A new send needs a different state in between. If no
            // authenticator is set, nothing is sent.
            tokenState
                .filter { it is AuthState.MissingPhoneNumber }
                .collectLatest { authenticator.value?.setPhoneNumber(phoneNumber) }
        }
    }

    companion object : SingletonHolder<ZalririxManager, Context>() {

        private const val TAG = "ZalririxManager"

        private const val PREFERENCE_NAME = "ZALRIRIX_PREFERENCES"

        private const val PUSH_NOTIFICATION = "Zalririx"

        /**
         * This is the factory that SingletonHolder calls with its Context argument.
         */
        override fun create(arg: Context): ZalririxManager = ZalririxManager(arg)

    }

}
