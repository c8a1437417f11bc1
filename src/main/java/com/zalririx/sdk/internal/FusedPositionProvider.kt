/*
 * Requests location updates from the Google Play services fused provider and delivers each batch
 * as PositionEvents stamped through the server clock. When the accuracy level changes, a request
 * first removes any earlier updates. checkLocationSettings then creates both clients and checks
 * permissions and device settings. Only if that succeeds does requestFusedLocationUpdates install
 * positionListener and register the shared locationCallback. Each Play services Task is turned
 * into a suspend call by awaitTask, which returns an ApiResult, and failures are wrapped as
 * ProviderException with a PositionProviderStatus. Separately, a LocationManager status monitor
 * and a provider-change broadcast receiver report provider state to listeners.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.ApiResult.Success
import com.zalririx.sdk.internal.ApiResult.Failure
import com.zalririx.sdk.internal.PositionMonitor.ProviderException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.utils.AndroidVersionChecker
import com.zalririx.sdk.api.utils.LocationPermissionChecker
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import kotlin.coroutines.suspendCoroutine

internal class FusedPositionProvider(
  private val context: Context,
  private val handler: Handler,
  private val serverClock: ServerClock,
  private val locationVerifier: LocationVerifier,
  private val locationRequestFactory: LocationRequestFactory
) : LocationRequester {

  private val permissionChecker = LocationPermissionChecker(context)
  /**
   * Set by addLocationListener and cleared by stop.
   */
  private var statusMonitor: PositionProvider? = null
  private var fusedClient: FusedLocationProviderClient? = null
  private var settingsClient: SettingsClient? = null
  /**
   * Converts incoming batches; while it is null, results that reach locationCallback are dropped.
   */
  private var positionListener: ((List<Location>) -> Unit)? = null
  /**
   * Last requested level; it is null until the first request, so the first call always takes the
   * removal path.
   */
  private var accuracyLevel: PositioningAccuracyLevel? = null
  /**
   * A no-op by default, so provider broadcasts do nothing until addStopListener supplies a
   * function.
   */
  private var providersChangedAction: () -> Unit = {}
  private val providersFilter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
  private val providersReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
      providersChangedAction()
    }
  }

  /**
   * One callback instance serves both registration and removal, so removeLocationUpdates targets
   * exactly what requestLocationUpdates registered.
   */
  private val locationCallback = object : LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
      positionListener?.invoke(result.locations)
    }
  }

  /**
   * Created once and reused; later calls keep the existing client.
   */
  private fun initFusedClient() {
    if (fusedClient == null) {
      fusedClient = LocationServices.getFusedLocationProviderClient(context)
    }
  }

  private fun initSettingsClient() {
    if (settingsClient == null) {
      settingsClient = LocationServices.getSettingsClient(context)
    }
  }

  override fun stop() {
    statusMonitor?.let {
      // Without a LocationManager the monitor cannot be unregistered, so it is kept rather than
      // dropped.
      val locationManager = getLocationManager() ?: return
      it.unregisterUpdates(locationManager)
      statusMonitor = null
    }
  }

  /**
   * The safe cast yields null when the service is absent, which callers treat as unavailable or
   * skip.
   */
  internal fun getLocationManager(): LocationManager? {
    return context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
  }

  /**
   * Throws when the secure setting is absent; isAvailable treats that case as available.
   */
  @Throws(Settings.SettingNotFoundException::class)
  internal fun getLocationMode(): Int {
    return Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
  }

  /**
   * Picks the event time: the fix's own elapsed-realtime stamp when requested, otherwise the
   * current server time.
   */
  private fun createTimestamp(elapsedRealtime: Boolean, location: Location) =
    if (elapsedRealtime) {
      // Integer division turns nanoseconds into milliseconds, so 5_432_100_000 ns becomes 5432 ms
      // before it goes to serverClock.timeAt.
      serverClock.timeAt(Duration.ofMillis(location.elapsedRealtimeNanos / 1_000_000))
    } else {
      serverClock.now()
    }

  override fun isAvailable(): Boolean {
    return if (AndroidVersionChecker.deviceRunsAtLeastAndroidP()) {
      // From Android P the enabled flag of the network provider decides, and a missing
      // LocationManager counts as unavailable.
      getLocationManager()?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ?: false
    } else {
      try {
        // Before P, any mode other than off or sensors-only (such as battery-saving or high
        // accuracy) counts as available.
        when (getLocationMode()) {
          Settings.Secure.LOCATION_MODE_OFF,
          Settings.Secure.LOCATION_MODE_SENSORS_ONLY -> false
          else -> true
        }
      } catch (ex: Settings.SettingNotFoundException) {
        // Location mode unknown, assume available
        true
      }
    }
  }

  /**
   * Unregisters the provider-change receiver even when it was never registered, and resets the
   * action so late broadcasts do nothing.
   */
  override fun start() {
    unregisterReceiver(context, providersReceiver)
    providersChangedAction = {}
  }

  override fun addStopListener(function: () -> Unit) {
    // The action is stored before registering, so the first broadcast already sees it; a second
    // call replaces the earlier action.
    providersChangedAction = function
    registerReceiver(context, providersReceiver)
  }

  private fun unregisterReceiver(context: Context, receiver: BroadcastReceiver) {
    try {
      context.unregisterReceiver(receiver)
    } catch (e: Exception) {
      // Ignored when the receiver is not registered
    }
  }

  internal fun registerReceiver(
    context: Context,
    broadcastReceiver: BroadcastReceiver
  ) {
    context.registerReceiver(broadcastReceiver, providersFilter)
  }

  private suspend fun ensureSettingsAndStart(
    request: LocationRequest,
    onLocationReceived: (List<PositionEvent>) -> Unit,
    elapsedRealtime: Boolean
  ): ApiResult<*, *> {
    // Updates are requested only after the settings check succeeds; a settings Failure is returned
    // unchanged.
    return when (val settingsResult = checkLocationSettings(request)) {
      is Failure -> settingsResult
      is Success -> requestFusedLocationUpdates(request, onLocationReceived, elapsedRealtime)
    }
  }

  override suspend fun requestLocationUpdates2(
    accuracyLevel: PositioningAccuracyLevel,
    onLocationReceived: (List<PositionEvent>) -> Unit,
    elapsedRealtime: Boolean
  ): ApiResult<*, *> {

    // Built from the new level before the branch, so both paths register the same request.
    val request = locationRequestFactory.createLocationRequest(accuracyLevel)

    // A changed level first removes existing updates through awaitLocation; an unchanged level
    // goes straight to the settings check and registration.
    return if (this.accuracyLevel != accuracyLevel) {
      this.accuracyLevel = accuracyLevel
      when (val result = awaitLocation()) {
        is Failure -> result
        is Success -> ensureSettingsAndStart(request, onLocationReceived, elapsedRealtime)
      }
    } else {
      ensureSettingsAndStart(request, onLocationReceived, elapsedRealtime)
    }
  }

  override fun addLocationListener(listener: (Any?) -> Unit) {
    getLocationManager()?.let {
      // An (Any?) listener fits the status function type of ProviderStatusListener, so each status
      // reaches it unchanged.
      val monitor = HandlerStatusMonitor(
        ProviderStatusListener(listener),
        handler
      )

      monitor.registerUpdates(it)
      this.statusMonitor = monitor
    }
  }

  private suspend fun checkLocationSettings(request: LocationRequest): ApiResult<LocationSettingsResponse, ProviderException> {
    // Both clients are created here because requestFusedLocationUpdates fails when fusedClient is
    // still null.
    initSettingsClient()
    initFusedClient()

    // Missing permissions stop here, before any settings task starts, and are reported as
    // NO_PERMISSION.
    if (!permissionChecker.hasAllLocationPermissions()) {
      return Failure(
        ProviderException(
          message = "Missing location permissions",
          cause = null,
          providerStatus = PositionProviderStatus.NO_PERMISSION
        )
      )
    }

    val builder = LocationSettingsRequest.Builder()
    builder.addLocationRequest(request)
    val locationSettingsRequest = builder.build()
    val locationSettingsTask = settingsClient?.checkLocationSettings(locationSettingsRequest)
      ?: return Failure(ProviderException(message = "settingsClient is null", cause = null, providerStatus = null))
    // Suspends until the settings task completes; Play services reports unmet settings as a failed
    // task.
    val result = awaitTask(locationSettingsTask)

    return when (result) {
      is Success -> Success(result.value)
      is Failure -> {
        val systemException = result.exception
        // A ResolvableApiException always maps to RESOLUTION_REQUIRED. Other failures map by their
        // ApiException status code. An exception that is not an ApiException has no code, so it
        // gets the message "No status code" and a null status.
        val providerException = when (systemException) {
          is ResolvableApiException -> ProviderException(
            message = null,
            cause = systemException,
            providerStatus = PositionProviderStatus.RESOLUTION_REQUIRED
          )

          else -> {
            val statusCode = (systemException as? ApiException)?.statusCode
            val status = when (statusCode) {
              LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> PositionProviderStatus.RESOLUTION_REQUIRED
              LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> PositionProviderStatus.SETTINGS_CHANGE_UNAVAILABLE
              else -> null
            }
            ProviderException(
              message = describeStatusCode(statusCode),
              cause = systemException,
              providerStatus = status
            )
          }
        }

        Failure(providerException)
      }
    }
  }

  /**
   * Runs once per delivered batch. It maps every Location to a PositionEvent carrying its
   * timestamp and the verifier, then passes the whole list, possibly empty, to the caller's
   * callback in a single call.
   */
  private class LocationUpdateHandler(
    private val position: (List<PositionEvent>) -> Unit,
    private val provider: FusedPositionProvider,
    private val elapsedRealtime: Boolean
  ) : (List<Location>) -> Unit {
    override fun invoke(locations: List<Location>) {
      locations.map {
        PositionEvent.ofGpsProvider(
          it, provider.createTimestamp(elapsedRealtime, it), provider.locationVerifier
        )
      }.also(position)
    }
  }


  private suspend fun requestFusedLocationUpdates(
    request: LocationRequest,
    onLocationReceived: (List<PositionEvent>) -> Unit,
    elapsedRealtime: Boolean
  ): ApiResult<Void, ProviderException> {
    // fusedClient is created only by checkLocationSettings, so calling this method first yields
    // this FAILED result.
    val client = this.fusedClient
      ?: return Failure(
        ProviderException(
          message = "fusedLocationProviderClient is null",
          cause = null,
          providerStatus = PositionProviderStatus.FAILED
        )
      )

    // Installed before registration so that batches arriving as soon as the request is accepted
    // use the current callback and timestamp mode.
    positionListener = LocationUpdateHandler(onLocationReceived, this, elapsedRealtime)

    // Callbacks run on the main looper whatever thread the calling coroutine uses.
    val task = client.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
    return when (val result = awaitTask(task)) {
      is Success -> Success(result.value)
      is Failure -> Failure(
        ProviderException(
          message = null,
          cause = result.exception,
          providerStatus = PositionProviderStatus.FAILED
        )
      )
    }
  }

  /**
   * Clears the listener first so batches still in flight are dropped, then removes updates and
   * waits for the removal task. That task's outcome is ignored, and Success is returned even when
   * no client exists yet.
   */
  override suspend fun awaitLocation(): ApiResult<Unit, ProviderException> {
    positionListener = null

    // The first run returns the removal Task and the second run awaits it; a null client skips
    // both.
    fusedClient?.run {
      removeLocationUpdates(locationCallback)
    }?.run {
      awaitTask(this)
    }

    return Success(Unit)
  }

  /**
   * A null code and a null lookup result both give "No status code".
   */
  private fun describeStatusCode(statusCode: Int?) =
    if (statusCode == null) "No status code" else CommonStatusCodes.getStatusCodeString(statusCode)
      ?: "No status code"

  /**
   * Resumes exactly once, with Success or Failure depending on which task listener fires, so task
   * errors come back as values instead of thrown exceptions.
   */
  private suspend fun <T> awaitTask(task: Task<T>): ApiResult<T, Exception> {
    return suspendCoroutine { continuation ->
      task.addOnFailureListener(TaskFailureListener(continuation))
        .addOnSuccessListener(
          TaskSuccessListener(
            TaskSuccessContinuation(
              continuation
            )
          )
        )
    }
  }


  companion object {
    private const val TAG = "fc"
  }

  /**
   * Depends only on permissions, not on whether updates are registered.
   */
  override fun isRunning() = permissionChecker.hasAllLocationPermissions()
}
