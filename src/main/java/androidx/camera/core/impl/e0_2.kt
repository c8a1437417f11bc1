/*
 * Bundles many unrelated callbacks into one class, so that one instance, built from a target
 * object and an integer kind, can be registered as any of them: a futures resolver, a Play
 * Services task listener or continuation, a map listener, an SDK event callback, a converter or an
 * accessibility listener. Each override casts target to the type it expects. Where one interface
 * method serves several uses, it switches on kind to pick the branch; methods without a switch
 * ignore kind. Both fields are fixed at construction and nothing else is stored, so all the state
 * these callbacks touch lives in the target or in the arguments. A kind paired with a target of
 * the wrong type fails at the cast.
 */
package androidx.camera.core.impl

import android.content.Intent
import android.location.Location
import android.os.ResultReceiver
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.credentials.playservices.HiddenActivity
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.search.SearchBar
import com.google.android.material.snackbar.Snackbar
import com.google.maps.android.compose.CameraMoveStartedReason
import com.belsavik.justride.sdk.platform.events.Event
import com.belsavik.justride.sdk.platform.events.EventCallback
import com.belsavik.justride.sdk.platform.events.TicketFaceBundleUpdatedEvent
import com.belsavik.justride.sdk.ui.features.universalticket.UniversalTicketFragment
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.CytadexFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.general.settings.SettingsActivity
import com.cytadex.app.home.lines.favorites.FavoriteLinesFragment
import com.cytadex.app.intro.getstarted.GetStartedFirstTimeUseActivity
import com.cytadex.app.mot.purchase.MotQrCodeActivationActivity
import com.cytadex.app.dordenex.ServiceAlertFragment
import com.cytadex.app.suggestedroutes.SuggestedRoutesFragment
import com.cytadex.app.tripplanner.TripPlanner
import com.cytadex.location.LocationSettingsFixer
import com.cytadex.location.LocationSettingsHelper
import com.cytadex.map.walking.MapWalkingDirectionsActivity
import com.cytadex.metroentities.MetroEntityIndex
import com.cytadex.micromobility.purchase.MicroMobilityPurchaseActivity
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.external.ExternalPaymentAccountsFragment
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.gateway.PaymentGateway
import com.cytadex.payment.gateway.PaymentGatewayFragment
import com.cytadex.payment.gateway.PaymentGatewayType
import com.cytadex.payment.registration.steps.cc.WebInstruction
import com.cytadex.request.RequestOptions
import com.cytadex.ticketing.purchase.PurchaseStep
import com.cytadex.transit.LocationDescriptor
import com.sanjuan.redtulum.R
import accessibility.TouchExplorationListener
import c10.PaymentAccountManager
import dordenex.model.LineAlertsSnapshot
import alerts.ServiceAlertEntities
import analytics.AnalyticsEvent
import arch.Function
import base.HostFragment
import app.base.MetroContext
import app.serialization.ActionCallback
import app.cart.CartViewModel
import checkout.CartInfo
import concurrency.PendingRequest
import crash.CrashReporter
import credentials.CredentialErrorCodes
import directions.DirectionsRequest
import app.request.ErrorDialogs
import functional.Executable
import functional.Pair
import gateway.PaymentGatewayViewModel
import keys.MapKeyFunction
import location.LocationSourceBase
import logging.Logger
import lookup.MapLookup
import micromobility.MicroMobilityStepFragment
import payment.PaymentPresenter
import processing.SurfaceOutputRecord
import purchase.PurchaseStepStore
import app.callbacks5.BaseSuggestionsFragment
import ui.StationResults
import ui.StatusAdapter
import app.base.UserContext
import collections.CollectionUtils
import collections.Converter
import util.Holder
import collections.ListUtils
import app.payment.web.ExternalPaymentMethodFormFragment
import app.payment.web.TokenizeExternalPaymentMethodResponseParser
import java.util.ArrayList
import java.util.HashSet
import java.util.UUID
import okhttp3.EventListener

/**
 * target is the object every callback acts on. kind selects the branch in attachCompleter,
 * onResult, invoke, onComplete, onFailure, onSuccess and then, and any value not matched there
 * falls through to that method's else branch.
 */
class e0_2(@JvmField val target: Any, @JvmField val kind: Int) : CallbackToFutureAdapter.Resolver<Any?>, Function, androidx.compose.ui.graphics.colorspace.i_2, OnFailureListener, Executable, TouchExplorationListener, OnCompleteListener<Any?>, GoogleMap.OnCircleClickListener, GoogleMap.OnCameraMoveStartedListener, EventCallback, LocationSettingsHelper.Callback, OnSuccessListener<Any?>, SuccessContinuation<Any?, Any?>, Converter, EventListener.Factory {

    /**
     * Runs target as a one-argument function and casts its result to f_2; kind is not read.
     */
    override fun apply(input: Any?): Any? {
        return (target as Function1<Any?, Any?>).invoke(input) as androidx.camera.lifecycle.f_2
    }

    /**
     * Resolves a ServerId to a stop through the MetroEntityIndex held in target; kind is not read.
     */
    override fun convert(arg: Any?): Any? {
        return (target as MetroEntityIndex).findStop(arg as ServerId)
    }

    /**
     * The returned string only labels the future for debugging. The completer itself is stored on
     * the target so that the target can complete the close future later. Kind 0 handles a
     * DeferrableSurface; any other kind handles a SurfaceOutputRecord, whose completer is stored
     * without a lock.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        return when (kind) {
            0 -> {
                val obj: DeferrableSurface = target as DeferrableSurface
                // The completer is written while holding the surface's lock obj.a, so code that
                // reads f under that same lock sees the new value.
                synchronized(obj.a) {
                    obj.f = completer
                }
                "DeferrableSurface-close(" + obj + ")"
            }
            else -> {
                (target as SurfaceOutputRecord).closeCompleter = completer
                "SurfaceOutputImpl close future complete"
            }
        }
    }

    /**
     * Kind 13 asks LocationSettingsFixer to fix location settings, passing the host fragment, its
     * activity and the result code; any other kind finishes the first-time-use flow.
     */
    override fun onResult(resultCode: Int, host: Any?) {
        when (kind) {
            13 -> {
                val hostFragment = host as HostFragment
                (target as LocationSettingsFixer).requestFix(hostFragment.requireCytadexActivity(), hostFragment, resultCode)
            }
            else -> {
                val getStartedFirstTimeUseActivity: GetStartedFirstTimeUseActivity = target as GetStartedFirstTimeUseActivity
                val cytadexBaseComponentActivity: CytadexBaseComponentActivity = host as CytadexBaseComponentActivity

                (CytadexAppApplication.getInstance().appDataManager.dataParts["USER_CONTEXT"] as UserContext).completedGetStarted = true
                // The get-started flag on the user context stored under "USER_CONTEXT" is written
                // just before this call, so it is already true when completeFirstTimeUse runs. The
                // cast on that entry fails if the application holds no such data part.
                getStartedFirstTimeUseActivity.completeFirstTimeUse(true)
            }
        }
    }

    /**
     * Forwards the double-valued function to the static helper b, passing target as its q_2
     * argument; kind is not read.
     */
    override fun i(arg: Double): Double {
        return androidx.compose.ui.graphics.colorspace.e_2.b(target as androidx.compose.ui.graphics.colorspace.q_2, arg)
    }

    /**
     * Every branch returns false. Kind 4 selects a payment gateway, kind 11 turns trip search
     * filters off, and any other kind applies the HashSet held in target as filters on the
     * listener passed in.
     */
    override fun invoke(arg: Any?): Boolean {
        when (kind) {
            4 -> {
                val paymentGateway: PaymentGateway = target as PaymentGateway
                val paymentGatewayFragment: PaymentGatewayFragment = arg as PaymentGatewayFragment
                // The click is reported first, with the gateway type's analytics name. The gateway
                // is then stored both in the PaymentAccountManager singleton, keyed by its type,
                // and in the view model's selectedGateway.
                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.put(AnalyticsAttributeKey.TYPE, "payment_method_clicked")
                eventBuilder.put(AnalyticsAttributeKey.SELECTED_TYPE, paymentGateway.type.analyticsName)
                paymentGatewayFragment.submit(eventBuilder.build())
                val viewModel: PaymentGatewayViewModel = paymentGatewayFragment.viewModel
                val type: PaymentGatewayType = paymentGateway.type
                PaymentAccountManager.getInstance().setGateway(type, paymentGateway)
                viewModel.selectedGateway.update(paymentGateway)
                // onGatewaySelected(false) runs only for gateway types whose capabilities contain
                // 2; for any other type, selecting the gateway only updates the stored state.
                if (paymentGateway.type.capabilities.contains(2)) {
                    paymentGatewayFragment.onGatewaySelected(false)
                }
                return false
            }
            11 -> {
                val fragment: CytadexFragment = target as SuggestedRoutesFragment
                val tripPlannerListener: TripPlanner.Listener = arg as TripPlanner.Listener

                // The tap is logged as "search_filters_off" on the fragment before the listener is
                // told to turn the filters off.
                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.MESSAGE_BAR_TAPPED)
                eventBuilder.put(AnalyticsAttributeKey.TYPE, "search_filters_off")
                fragment.submit(eventBuilder.build())
                tripPlannerListener.onSearchFiltersOff()
            }
            else -> {
                val set = target as HashSet<*>
                (arg as TripPlanner.Listener).applyFilters(set)
            }
        }
        return false
    }

    /**
     * Maps the integer reasonCode to a CameraMoveStartedReason by scanning every enum value for a
     * matching value; a code with no match becomes UNKNOWN. Two MutableState holders on the node's
     * camera position state are then written, the reason first and then the flag d.a set to true,
     * so Compose code reading those states sees both changes.
     */
    override fun onCameraMoveStarted(reasonCode: Int) {
        val googleMapNode = target as com.google.maps.android.compose.k0_2
        val cameraPositionState = googleMapNode.d
        var cameraMoveStartedReason: CameraMoveStartedReason? = null
        for (candidate in CameraMoveStartedReason.values()) {
            if (candidate.value == reasonCode) {
                cameraMoveStartedReason = candidate
                break
            }
        }
        val cast: CameraMoveStartedReason = cameraMoveStartedReason ?: CameraMoveStartedReason.UNKNOWN
        (cameraPositionState.b as MutableState<Any?>).setValue(cast)
        (googleMapNode.d.a as MutableState<Any?>).setValue(true)
    }

    override fun onCircleClick(circle: Circle?) {
        val applier = target as com.google.maps.android.compose.u_2
        for (mapNode in applier.g as ArrayList<com.google.maps.android.compose.h0_2>) {
            if ((mapNode !is com.google.maps.android.compose.d_2 || null != circle) && mapNode is com.google.maps.android.compose.s_2) {
                throw NullPointerException()
            }
        }
    }

    /**
     * Kind 6 hands the Intent to a Firebase messaging helper without looking at the task. Kind 10
     * reports a removed favorite line, kind 23 refreshes walking directions, and any other kind
     * fills the service alert list from the task result.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            6 -> {
                com.google.firebase.messaging.k0_2.a(target as Intent)
                return
            }
            10 -> {
                val favoriteLineEntry: FavoriteLinesFragment.FavoriteLineEntry = target as FavoriteLinesFragment.FavoriteLineEntry
                val favoriteLinesFragment = favoriteLineEntry.fragment
                // A failed task does nothing here. On success the removal is logged, and the
                // Snackbar is shown only when the fragment still has a view to anchor it to.
                if (task.isSuccessful) {
                    val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    eventBuilder.put(AnalyticsAttributeKey.TYPE, "remove_frequent_line_clicked")
                    favoriteLinesFragment.submit(eventBuilder.build())

                    val view = favoriteLinesFragment.view
                    if (view != null) {
                        val charSequence = view.getResources().getText(R.string.frequent_line_removed_success)
                        Snackbar.i(-1, view, charSequence).n()
                    }
                }
                return
            }
            23 -> {
                val mapWalkingDirectionsActivity: MapWalkingDirectionsActivity = target as MapWalkingDirectionsActivity
                Logger.debug("MapWalkingDirectionsActivity", "Update walking polyline")
                // Any request still in flight is cancelled and cleared first, so only the newest
                // directions request can reach requestCallback.
                val pendingRequest: PendingRequest<*>? = mapWalkingDirectionsActivity.pendingRequest
                if (pendingRequest != null) {
                    pendingRequest.cancel(true)
                    mapWalkingDirectionsActivity.pendingRequest = null
                }
                // Each end of the route uses the live fix from locationSource when its descriptor
                // is of type CURRENT, and its stored coordinates otherwise. The live fix may be
                // null.
                val locationDescriptor: LocationDescriptor = mapWalkingDirectionsActivity.origin
                val locationType1 = LocationDescriptor.LocationType.CURRENT
                val location2: Location? = if (locationDescriptor.isOfType(locationType1)) {
                    mapWalkingDirectionsActivity.locationSource.getLocation()
                } else {
                    locationDescriptor.getCoordinates().toLocation(null)
                }
                val locationDescriptor2: LocationDescriptor = mapWalkingDirectionsActivity.destination
                val location3: Location? = if (locationDescriptor2.isOfType(locationType1)) {
                    mapWalkingDirectionsActivity.locationSource.getLocation()
                } else {
                    locationDescriptor2.getCoordinates().toLocation(null)
                }
                // Both ends must resolve. If either is null, no request is sent,
                // showLocationUnavailable runs and pendingRequest stays null.
                if (location2 != null && location3 != null) {
                    val directionsRequest = DirectionsRequest(mapWalkingDirectionsActivity.requestHandler.getRequestContext(), location2, location3)
                    val requestOptions: RequestOptions = RequestOptions()
                    requestOptions.forceRefresh = true
                    val requestCallback = mapWalkingDirectionsActivity.requestCallback
                    // The returned handle is kept so that the next completion can cancel it before
                    // sending its own request.
                    mapWalkingDirectionsActivity.pendingRequest = mapWalkingDirectionsActivity.requestHandler.sendRequest(directionsRequest.route, directionsRequest, requestOptions, requestCallback)
                } else {
                    mapWalkingDirectionsActivity.showLocationUnavailable()
                }
                return
            }
            else -> {
                val serviceAlertFragment: ServiceAlertFragment = target as ServiceAlertFragment
                // The refresh indicator is stopped whether or not the task succeeded.
                val listenerLayout = serviceAlertFragment.refreshLayout
                if (listenerLayout != null) {
                    listenerLayout.setRefreshing(false)
                }
                // Success needs both a successful task and a non-null result; anything else shows
                // the read-error view.
                if (task.isSuccessful && task.result != null) {
                    val objArr = arrayOfNulls<Any>(1)
                    val lineAlertsSnapshot = task.result as LineAlertsSnapshot
                    objArr[0] = lineAlertsSnapshot
                    Logger.debug("ServiceAlertFragment", "received metro service alerts: %s", *objArr)
                    val stationResults: StationResults = serviceAlertFragment.stationResults
                    val uiConfig: ServiceAlertFragment.DordeNexUiConfig = serviceAlertFragment.uiConfig
                    val metroContext: MetroContext = serviceAlertFragment.metroContext
                    val metroEntityIndex: ServiceAlertEntities = serviceAlertFragment.index
                    // Sections are collected in a fixed order: stops, per-line patterns, general
                    // alerts, then per-line digests and line alerts. Each group is added only when
                    // its uiConfig switch is on and its data is non-empty.
                    val items = ArrayList<Any?>()

                    // Stops
                    if (uiConfig.showStops) {
                        val stops = metroEntityIndex.stops
                        val stopNames = metroEntityIndex.stopNames
                        if (!stops.isEmpty()) {
                            // A single StopAlertsSection wraps all stops, each one transformed
                            // through a MapLookup over stopNames.
                            val function = MapLookup(2, stopNames)
                            val stopAlerts = ListUtils.transform(stops, null, function)
                            items.add(ServiceAlertFragment.StopAlertsSection(stopAlerts))
                        }
                    }

                    // Lines
                    if (uiConfig.showLines) {
                        val lines = metroEntityIndex.lines
                        if (!lines.isEmpty()) {
                            val linePatterns = metroEntityIndex.linePatterns
                            val lineNames = metroEntityIndex.lineNames
                            val lineItems = metroEntityIndex.lineItems
                            // Lines with no entry or an empty list in linePatterns are skipped.
                            // Each remaining line gets one section, whose patterns are mapped
                            // through lineItems.
                            for (lineId in lines) {
                                val transitLine = metroContext.getAgency(lineId)
                                val patterns = linePatterns[lineId]
                                if (CollectionUtils.isEmpty(patterns)) {
                                    continue
                                }
                                val lineAlertsSection = ServiceAlertFragment.LineAlertsSection(
                                    transitLine,
                                    ListUtils.transform(patterns, null, MapKeyFunction(lineItems)),
                                    lineNames
                                )
                                items.add(lineAlertsSection)
                            }
                        }
                    }

                    // General alerts
                    if (uiConfig.showAlerts) {
                        val alerts = lineAlertsSnapshot.alerts
                        if (!CollectionUtils.isEmpty(alerts)) {
                            val alertsSection = ServiceAlertFragment.AlertsSection(null, alerts)
                            items.add(alertsSection)
                        }
                    }

                    // Per-agency digests and alerts
                    val lineIds = lineAlertsSnapshot.lineIds
                    // Walks the snapshot's line ids in order. Each id can add up to two sections:
                    // a digest section, then an alerts section.
                    if (!CollectionUtils.isEmpty(lineIds)) {
                        for (lineId in lineIds) {
                            val transitLine2 = metroContext.getAgency(lineId)
                            var show = false
                            if (uiConfig.showDigests) {
                                val digests = lineAlertsSnapshot.digestsByLine[lineId]
                                if (!CollectionUtils.isEmpty(digests)) {
                                    val lineDigestSection = ServiceAlertFragment.LineDigestSection(
                                        transitLine2,
                                        digests,
                                        metroEntityIndex.lineNames,
                                        lineAlertsSnapshot.linesById
                                    )
                                    items.add(lineDigestSection)
                                    // show records that a digest section was added for this line,
                                    // which the alerts section below reads.
                                    show = true
                                }
                            }
                            if (uiConfig.showAlertsByLine) {
                                // The alerts section's first argument is true only when no digest
                                // section precedes it for the same line. For example, with
                                // showDigests on and digests present it is false; with showDigests
                                // off it is true.
                                val z2 = !show
                                val lineAlerts = lineAlertsSnapshot.alertsByLine[lineId]
                                // An empty alert list skips only this line's alerts section; a
                                // digest section already added for the line stays in items.
                                if (CollectionUtils.isEmpty(lineAlerts)) {
                                    continue
                                }
                                val lineDordeNexSection = ServiceAlertFragment.LineDordeNexSection(
                                    z2,
                                    transitLine2,
                                    lineAlerts
                                )
                                items.add(lineDordeNexSection)
                            }
                        }
                    }

                    // Add items
                    stationResults.setItems(items)
                    // When there is nothing to show, the empty-view StatusAdapter is swapped in.
                    // Otherwise stationResults is reattached only when another adapter, such as
                    // that status view, is in place, so an adapter already showing the results is
                    // not reset.
                    if (stationResults.itemsCount == 0) {
                        val statusAdapter = StatusAdapter(R.layout.service_alerts_empty_view)
                        serviceAlertFragment.recyclerView.t0(statusAdapter)
                    } else if (serviceAlertFragment.recyclerView.adapter !== stationResults) {
                        serviceAlertFragment.recyclerView.t0(stationResults)
                    }
                } else {
                    Logger.debug("ServiceAlertFragment", "failed to retrieve metro service alerts")
                    val recyclerView = serviceAlertFragment.recyclerView
                    // The error view is set only when recyclerView is non-null.
                    recyclerView?.setAdapter(StatusAdapter(R.layout.response_read_error_view))
                }
                return
            }
        }
    }

    /**
     * Passes target and the event, cast to TicketFaceBundleUpdatedEvent, to the fragment's static
     * handler x1; kind is not read.
     */
    override fun onEvent(event: Event?) {
        UniversalTicketFragment.x1(target as UniversalTicketFragment, event as TicketFaceBundleUpdatedEvent)
    }

    /**
     * Kind 3 reports a sign-in failure back through the hidden activity's ResultReceiver. Kind 16
     * ends a micromobility purchase step with an error, and any other kind handles a failed
     * payment token.
     */
    override fun onFailure(exception: Exception?) {
        when (kind) {
            3 -> {
                val hiddenActivity: HiddenActivity = target as HiddenActivity

                // Only an ApiException whose status code is in retryableStatusCodes maps to
                // "GET_INTERRUPTED". Any other ApiException, any other exception type and a null
                // exception all map to "GET_NO_CREDENTIALS".
                val errorMsg: String = if (exception is ApiException) {
                    if (CredentialErrorCodes.retryableStatusCodes.contains(exception.statusCode)) {
                        "GET_INTERRUPTED"
                    } else {
                        "GET_NO_CREDENTIALS"
                    }
                } else {
                    "GET_NO_CREDENTIALS"
                }
                // The !! throws if hiddenActivity.a is null. The message appends
                // exception?.message, which reads "null" when there is no exception or it has no
                // message.
                val a3: ResultReceiver = hiddenActivity.a!!
                hiddenActivity.a(a3, errorMsg, "During begin sign in, failure response from one tap: " + exception?.message)
            }
            16 -> {
                val stepFragment: MicroMobilityStepFragment = target as MicroMobilityStepFragment
                // The steps run in order: analytics with the error code from ErrorDialogs, then
                // the progress is dismissed, then the host activity, cast to
                // MicroMobilityPurchaseActivity, receives the exception.
                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN)
                eventBuilder.put(AnalyticsAttributeKey.TYPE, "general_error")
                eventBuilder.put(AnalyticsAttributeKey.SOURCE, stepFragment.stepInfo.analyticsSource)
                eventBuilder.putCode(AnalyticsAttributeKey.ERROR_CODE, ErrorDialogs.getErrorCode(exception))
                stepFragment.submit(eventBuilder.build())
                stepFragment.dismissProgress()
                (stepFragment.hostActivity as MicroMobilityPurchaseActivity).onPurchaseError(exception)
            }
            else -> {
                val paymentPresenter: PaymentPresenter = target as PaymentPresenter
                // A null exception is not sent to CrashReporter, but it is still logged and passed
                // to the error dialog.
                if (exception != null) {
                    CrashReporter.getInstance().recordException(exception)
                }
                Logger.error("AbstractPaymentFragment", exception, "Token creation failed!")
                // The dialog is shown only while the presenter is active; when it is inactive, the
                // failure is only recorded and logged.
                if (paymentPresenter.isActive) {
                    val errorDialog = ErrorDialogs.create(paymentPresenter.requireContext(), null, exception)
                    paymentPresenter.showDialog(errorDialog)
                }
            }
        }
    }

    /**
     * Kind 14 forwards the result to an ActionCallback, 15 stores a location, 19 caches cart info,
     * 21 builds payment provider fragments and 24 shows the payment settings row. Any other kind
     * starts QR activation from a pair result.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            14 -> {
                (target as ActionCallback).invoke(result)
            }
            15 -> {
                val locationSourceBase: LocationSourceBase = target as LocationSourceBase
                // A null location leaves both lastLocation and cachedLocation unchanged. A
                // non-null one updates both, and because cachedLocation is read through the class,
                // it is shared by every LocationSourceBase instance.
                val location: Location? = result as Location?
                if (location != null) {
                    locationSourceBase.lastLocation = location
                    LocationSourceBase.cachedLocation = location
                }
            }
            19 -> {
                val cartViewModel: CartViewModel = target as CartViewModel
                val cartInfo: CartInfo = result as CartInfo
                // Cart info without details is not cached; otherwise it is stored under
                // cartInfo.key.
                if (cartInfo.details != null) {
                    cartViewModel.cache.put(cartInfo.key, cartInfo)
                }
            }
            21 -> {
                val externalPaymentAccountsFragment: ExternalPaymentAccountsFragment = target as ExternalPaymentAccountsFragment
                // A null account and an account whose providers yield no entries both end in
                // showEmptyState, with no fragments added.
                val paymentAccount: PaymentAccount? = result as PaymentAccount?
                if (paymentAccount == null) {
                    externalPaymentAccountsFragment.showEmptyState()
                    return
                }
                val r = externalPaymentAccountsFragment.fragmentClasses
                val filter = MapKeyFunction(r)
                val function = MapLookup(1, r)
                // The providers are filtered with a MapKeyFunction and mapped with a MapLookup,
                // both built over fragmentClasses, producing pairs of a tag string and a fragment
                // class.
                val n = ListUtils.transform(paymentAccount.providers, filter, function)
                if (CollectionUtils.isEmpty(n)) {
                    externalPaymentAccountsFragment.showEmptyState()
                    return
                } else {
                    val context = externalPaymentAccountsFragment.requireContext()
                    val childFragmentManager = externalPaymentAccountsFragment.childFragmentManager
                    // prepareTransaction may return null. In that case the transaction is begun on
                    // the first fragment, and because n is non-empty here, a transaction always
                    // exists by the time of the commit below.
                    var transaction: androidx.fragment.app.FragmentTransaction? = externalPaymentAccountsFragment.prepareTransaction(childFragmentManager)
                    val fragmentFactory: androidx.fragment.app.n_2 = childFragmentManager.N()
                    for (entry in n as List<Pair<*, *>>) {
                        val str: String = entry.first as String
                        val cls: Class<*> = entry.second as Class<*>
                        context.classLoader
                        // Each fragment is built from its class name by the child manager's
                        // fragment factory and added to fragments_container under its tag, so each
                        // provider gets one tagged fragment.
                        val fragment: Fragment = fragmentFactory.a(cls.getName())
                        if (transaction == null) {
                            transaction = childFragmentManager.beginTransaction()
                        }
                        transaction.add(R.id.fragments_container, fragment, str)
                    }
                    transaction?.e()
                    // Visibility 0 is View.VISIBLE; the content is shown only after the fragments
                    // have been committed.
                    externalPaymentAccountsFragment.contentView.setVisibility(0)
                    return
                }
            }
            24 -> {
                val settingsActivity: SettingsActivity = target as SettingsActivity
                val paymentAccount2: PaymentAccount? = result as PaymentAccount?
                val findViewById: View = settingsActivity.findViewById(R.id.payment_account_settings)
                // The row is made clickable, with the activity as its listener, and made visible
                // only when there is an account with a settings screen; otherwise its state is
                // left as it was.
                if (paymentAccount2 != null && paymentAccount2.settingsInfo.screen != null) {
                    findViewById.setOnClickListener(settingsActivity)
                    findViewById.setVisibility(0)
                    return
                }
                return
            }
            else -> {
                val motQrCodeActivationActivity: MotQrCodeActivationActivity = target as MotQrCodeActivationActivity
                // The pair must hold a BaseSuggestionsFragment first and a String second. Both are
                // passed to showActivation with false as the third argument.
                val pair = result as Pair<*, *>

                motQrCodeActivationActivity.showActivation(pair.first as BaseSuggestionsFragment, pair.second as String, false)
                return
            }
        }
    }

    /**
     * Makes the search bar focusable in touch mode exactly while touch exploration is on, and not
     * focusable in touch mode when it is off.
     */
    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        val searchBar: SearchBar = target as SearchBar
        searchBar.setFocusableInTouchMode(enabled)
    }

    /**
     * Kind 17 assigns an id to a purchase step; any other kind unpacks a tokenize response. Both
     * return an already completed Task, so the next step in the chain receives the value at once.
     */
    override fun then(result: Any?): Task<Any?> {
        when (kind) {
            17 -> {
                val purchaseStepStore: PurchaseStepStore = target as PurchaseStepStore
                val purchaseStep: PurchaseStep = result as PurchaseStep

                // Each call makes a fresh random UUID, stores it in the store's cache under the
                // step, and returns that same id, so the returned value matches the cached entry.
                val uuid: String = UUID.randomUUID().toString()
                purchaseStepStore.cache.put(purchaseStep, uuid)
                return Tasks.forResult<Any?>(uuid)
            }
            else -> {
                val externalPaymentMethodFormFragment: ExternalPaymentMethodFormFragment = target as ExternalPaymentMethodFormFragment
                val tokenizeExternalPaymentMethodResponseParser: TokenizeExternalPaymentMethodResponseParser = result as TokenizeExternalPaymentMethodResponseParser

                // The payment data is stored on the fragment, wrapped in a Holder, before the task
                // is returned. It is therefore already set when the next continuation receives the
                // pair of token and instruction.
                val initialPayment = Holder(tokenizeExternalPaymentMethodResponseParser.paymentData)
                externalPaymentMethodFormFragment.initialPayment = initialPayment

                val token: String = tokenizeExternalPaymentMethodResponseParser.token
                val instruction: WebInstruction = tokenizeExternalPaymentMethodResponseParser.instruction

                val pair = Pair(token, instruction)
                return Tasks.forResult<Any?>(pair)
            }
        }
    }
}
