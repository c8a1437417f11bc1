/*
 * Routes many unrelated listener interfaces through one object. Each override either ignores tag
 * or switches on it, then casts target to the type its branch expects and calls into it. One
 * instance can serve Firebase task callbacks, map camera and overlay events, refresh gestures,
 * activity results, conversions and predicates. A target whose type does not match the branch
 * chosen by tag throws ClassCastException when the callback fires. Overrides without a when block
 * behave the same for every tag.
 */
package app.click2

import android.content.Intent
import android.util.SparseArray
import androidx.activity.result.ActivityResult
import androidx.camera.core.impl.f0_2
import androidx.camera.core.impl.r0_2
import androidx.compose.runtime.MutableState
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import callbacks.CallbackList
import cart.CartResult
import app.cart.CartViewModel
import collectionutils.CollectionFilters
import collectionutils.Condition
import collectionutils.Predicate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.i0_2
import com.google.firebase.messaging.m0_2
import com.google.maps.android.compose.k0_2
import com.belsavik.justride.sdk.platform.events.Event
import com.belsavik.justride.sdk.platform.events.EventCallback
import com.belsavik.justride.sdk.platform.events.LoginEvent
import com.belsavik.justride.sdk.ui.features.universalticket.UniversalTicketFragment
import com.cytadex.CytadexActivity
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.app.home.dashboard.DashboardFragment
import com.cytadex.app.home.dashboard.TaxiSectionFragment
import com.cytadex.app.itinerary.suggestion.TripPlanSuggestionView
import com.cytadex.app.mot.model.MotActivationRegion
import com.cytadex.app.mot.model.MotActivationRegionFare
import com.cytadex.app.mot.purchase.MotQrCodeActivationActivity
import com.cytadex.app.mot.purchase.MotQrCodeScanActivity
import com.cytadex.app.reports.community.CommunityLineReportsActivity
import com.cytadex.app.dordenex.ServiceAlertFragment
import com.cytadex.app.useraccount.notifications.UserNotificationsCenterActivity
import com.cytadex.design.view.list.ListItemView
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.l10n.LinePresentationType
import com.cytadex.l10n.LinePresentationUtils
import com.cytadex.location.LocationPermissionHelper
import com.cytadex.location.LocationSettingsFixer
import com.cytadex.map.walking.MapWalkingDirectionsActivity
import com.cytadex.metroentities.MetroEntities
import com.cytadex.micromobility.purchase.MicroMobilityPurchaseActivity
import com.cytadex.micromobility.purchase.step.MicroMobilityPurchaseStep
import com.cytadex.payment.account.external.ExternalPaymentAccountsFragment
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.ticketing.purchase.PurchaseStep
import com.cytadex.ticketing.purchase.PurchaseTicketActivity
import com.cytadex.ticketing.purchase.itinerary.additions.RalvaZoResult
import com.cytadex.ticketing.wallet.widget.PayAsYouGoViewModel
import com.cytadex.transit.LocationDescriptor
import com.cytadex.transit.TransitType
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBRegionPrice
import configsync.ConfigLoader
import collections.Converter
import geocoding.LocationSearchResult
import java.util.Collections
import java.util.UUID
import locationsearch.LocationPickerFragment
import app.base.MetroContext
import motprotocol.MotProtocolParser
import motsuggestions.SuggestionsFragment
import permissions.PermissionRequester
import purchaseflow.PurchaseStepNavigator
import purchaseflow.PurchaseStepRegistrar
import results.ResultCallback
import runnables.IndexedRunnable
import selection.SelectionListFragment
import tripadditions.RalvaZoLabels

/**
 * Shared callback object: [tag] selects which behaviour a callback method runs,
 * [target] is the object that behaviour acts on.
 */
class TaggedCallback(val target: Any, val tag: Int) :
    Converter,
    androidx.compose.ui.graphics.colorspace.i_2,
    ResultCallback,
    CallbackList.Action,
    SwipeRefreshLayout.OnRefreshListener,
    OnSuccessListener<Any?>,
    OnCompleteListener<Any?>,
    GoogleMap.OnGroundOverlayClickListener,
    GoogleMap.OnCameraMoveListener,
    EventCallback,
    Condition,
    Predicate,
    LocationPermissionHelper.Listener,
    OnFailureListener,
    r0_2.a_2,
    SuccessContinuation<Any?, Any?> {

    /**
     * With tag 19, registers the incoming PurchaseStep under a new id and returns a task already
     * holding that id. With any other tag, starts loads on the config loader's primary and
     * secondary stores and chains a continuation after them.
     */
    override fun then(input: Any?): Task<Any?> {
        return when (this.tag) {
            19 -> {
                // A random UUID gives each registration its own id, so registering the same step
                // twice yields two different ids.
                val activationId = UUID.randomUUID().toString()
                (this.target as PurchaseStepRegistrar).stepRegistry.register(input as PurchaseStep?, activationId)
                // Tasks.forResult returns a task that is already complete, so any continuation
                // chained on it receives the id without waiting.
                Tasks.forResult(activationId)
            }
            else -> {
                val configLoader = this.target as ConfigLoader
                val taskArr = arrayOfNulls<Task<*>>(2)
                val subscribeTask = configLoader.primaryStore.load().also { taskArr[0] = it }
                val subscribeTask2 = configLoader.secondaryStore.load().also { taskArr[1] = it }
                // whenAllComplete waits until both loads have finished, whether each succeeded or
                // failed. Only then does the f0_2 continuation run on the loader's executor, which
                // is handed both load tasks along with the loader.
                Tasks.whenAllComplete(*taskArr).continueWithTask(
                    configLoader.executor,
                    f0_2(configLoader, subscribeTask, subscribeTask2, 4)
                )
            }
        }
    }

    override fun b(imageReader: r0_2) {
        val reader = this.target as androidx.camera.core.k_2
        synchronized(reader.a) {
            reader.c++
        }
        reader.j(imageReader)
    }

    /**
     * Tag 10 turns an Itinerary into a suggestion view, tag 23 pairs an MVPTBRegionPrice with its
     * MotActivationRegion and parsed price, and every other tag asks a RalvaZoResult to accept a
     * label visitor and returns the String it produces.
     */
    override fun convert(intent: Any?): Any? {
        return when (this.tag) {
            10 -> {
                val dashboardFragment = this.target as DashboardFragment
                val itinerary = intent as Itinerary
                val factory = TripPlanSuggestionView.SuggestionViewFactory(
                    dashboardFragment.requireContext(),
                    itinerary
                )
                // The first leg that yields a suggestion view wins.
                for (leg in Collections.unmodifiableList(itinerary.legs)) {
                    // leg.accept hands the leg to the factory. A null result means that leg gives
                    // no view, so the loop moves on, and if no leg gives one the branch returns
                    // null.
                    val view = leg.accept(factory)
                    if (view != null) {
                        return view
                    }
                }
                null
            }
            23 -> {
                // SparseArray.get returns null for a regionId with no entry, so the fare can be
                // built with a null region.
                val activationRegion = (this.target as SparseArray<MotActivationRegion>)
                    .get((intent as MVPTBRegionPrice).regionId)
                MotActivationRegionFare(
                    activationRegion,
                    MotProtocolParser.parseActivationPrice(intent.activationPrice)
                )
            }
            else -> (intent as RalvaZoResult).accept(this.target as RalvaZoLabels.LabelVisitor) as String?
        }
    }

    override fun resolveLocationSettings(requestCode: Int, intent: Any?) {
        (this.target as LocationSettingsFixer).resolve(intent as CytadexBaseComponentActivity?, null, requestCode)
    }

    override fun i(d: Double): Double {
        val colorSpaces = androidx.compose.ui.graphics.colorspace.e_2.a
        return androidx.compose.ui.graphics.colorspace.e_2.d((this.target as androidx.compose.ui.graphics.colorspace.q_2), d)
    }

    /**
     * Reads the year, month and day from the sheet's picker and passes them to the listener given
     * as the argument; the result is false whatever the listener does.
     */
    override fun invoke(obj: Any?): Boolean {
        (this.target as DatePickerSheet).let {
            (obj as DatePickerSheet.OnDateSetListener).onDateSet(
                it.datePicker,
                it.datePicker.year,
                it.datePicker.month,
                it.datePicker.dayOfMonth
            )
        }
        return false
    }

    override fun isActive(): Boolean {
        return (this.target as CytadexActivity).active
    }

    /**
     * On every camera move, the current camera position is written into a Compose MutableState
     * with setValue, so composables reading that state see each new position.
     */
    override fun onCameraMove() {
        (this.target as k0_2).let {
            val cameraState = it.d
            val position = it.a.cameraPosition
            (cameraState.c as MutableState<Any?>).setValue(position)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        when (this.tag) {
            6 -> (this.target as m0_2.a_2).b.trySetResult(null)
            else -> (this.target as SelectionListFragment).let {
                // A failed task or a null result becomes -1, which selects nothing. A successful
                // result of 3 selects row 3.
                val index =
                    if (task.isSuccessful && task.result != null) task.result as Int else -1
                if (index != -1) {
                    // Marks the row as selected and redraws only that item, then notifies the
                    // fragment that the selection changed.
                    val adapter = it.adapterRef.value as SelectionListFragment.SelectionAdapter
                    adapter.selectedPosition = index
                    adapter.notifyItemChanged(index)
                    it.onSelectionChanged()
                    // Posting puts the IndexedRunnable on the RecyclerView's queue, so it runs on
                    // the main thread after this callback has returned, not during it.
                    it.recyclerView.post(IndexedRunnable(index, 1, it))
                }
            }
        }
    }

    override fun onEvent(event: Event) {
        UniversalTicketFragment.v1(this.target as UniversalTicketFragment, event as LoginEvent)
    }

    /**
     * Tag 14 sets the pay-as-you-go state to null, tag 22 reports that payment accounts failed to
     * load, and any other tag recovers from a failed QR activation.
     */
    override fun onFailure(param: Exception) {
        when (this.tag) {
            14 -> {
                val viewModel = this.target as PayAsYouGoViewModel
                viewModel.state.setValue(null)
            }
            22 -> (this.target as ExternalPaymentAccountsFragment).onAccountsLoadFailed()
            else -> {
                val activity = this.target as MotQrCodeActivationActivity
                // Outside the scan flow, the fallback is the suggestions screen and the scan
                // restart below is skipped.
                if (!activity.scanFlow) {
                    activity.showFragment(SuggestionsFragment(), "suggestions", false)
                    return
                }
                // In the scan flow, scanning restarts only if the launching intent carried a
                // transitType. Without one, nothing happens and this activity stays open.
                val activityType = activity.intent.getParcelableExtra<TransitType?>("transitType")
                if (activityType != null) {
                    val intent = Intent(activity, MotQrCodeScanActivity::class.java)
                    intent.putExtra("transitType", activityType)
                    intent.putExtra("skipScan", false)
                    activity.startActivity(intent)
                    // finish removes this activation screen from the back stack, so pressing back
                    // on the new scan screen does not return here.
                    activity.finish()
                }
            }
        }
    }

    override fun onGroundOverlayClick(groundOverlay: GroundOverlay) {
        (this.target as com.google.maps.android.compose.u_2).g.forEach {
            if (
                (it !is com.google.maps.android.compose.q_2 || null != groundOverlay) &&
                it is com.google.maps.android.compose.s_2
            ) {
                throw NullPointerException()
            }
        }
    }

    override fun onRefresh() {
        when (this.tag) {
            4 -> {
                val notificationsCenterActivity = this.target as UserNotificationsCenterActivity
                notificationsCenterActivity.swipeRefreshLayout.isRefreshing = true
                notificationsCenterActivity.notificationsLoader.reload()
            }
            else -> {
                val serviceAlertFragment = this.target as ServiceAlertFragment
                // With no connection, no load starts, so the spinner started by the pull gesture
                // is switched off at once. With a connection, loadAlerts(true) handles the
                // refresh.
                if (serviceAlertFragment.connectivity.isConnected()) {
                    serviceAlertFragment.loadAlerts(true)
                } else {
                    serviceAlertFragment.swipeRefreshLayout.setRefreshing(false)
                }
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (this.tag) {
            5 -> FirebaseMessaging.k(this.target as FirebaseMessaging, result as i0_2?)
            11 -> (this.target as TaxiSectionFragment).onPaymentAccountLoaded(result as PaymentAccount?)
            15 -> {
                val reportsActivity = this.target as CommunityLineReportsActivity
                // Looks up the activity's lineId in the MetroEntities result. The line is then
                // bound into the header item using the LINE_NEWS presentation config from the
                // metro_context system service.
                val line = (result as MetroEntities).getLine(reportsActivity.lineId)
                reportsActivity.findViewById<ListItemView>(R.id.header).let {
                    LinePresentationUtils.bind(
                        (reportsActivity.getSystemService("metro_context") as MetroContext).getPresentationConfig(
                            LinePresentationType.LINE_NEWS
                        ),
                        it,
                        line
                    )
                }
            }
            17 -> {
                // The result is a step id. After the fragment cleanup below, the step registered
                // under that id is started with this activity.
                val activity = this.target as MicroMobilityPurchaseActivity
                val stepId = result as String?
                val fragmentManager = activity.supportFragmentManager
                if (fragmentManager.K() > 0) {
                    fragmentManager.Z(fragmentManager.J(0).id)
                }
                val fragmentTransactions =
                    CollectionFilters.filter(fragmentManager.c.f(), TaggedPredicate(26)) as List<Fragment>
                // If the filter matched no fragments, no transaction is opened. Otherwise every
                // matched fragment is removed in a single transaction before the step starts.
                if (fragmentTransactions.isNotEmpty()) {
                    val transaction = fragmentManager.beginTransaction()
                    fragmentTransactions.forEach {
                        transaction.remove(it)
                    }
                    transaction.n()
                }
                (activity.stepRegistry.steps.get(stepId) as MicroMobilityPurchaseStep).start(activity, stepId)
            }
            18 -> {
                // then() with tag 19 creates ids like this through stepRegistry.register. Here the
                // id is resolved through the host activity's stepRegistry.steps, which needs a
                // PurchaseStepNavigator whose hostActivity is a PurchaseTicketActivity.
                val activity = (this.target as PurchaseStepNavigator).hostActivity as PurchaseTicketActivity
                val stepId = result as String?
                (activity.stepRegistry.steps.get(stepId) as PurchaseStep).start(activity, stepId)
            }
            21 -> {
                val presenter = this.target as CartViewModel
                val cartResult = result as CartResult
                val cartInfo = cartResult.cartInfo
                // The cart result supplies both the cart info, which is published on the view
                // model, and the step id, which goes to the ticket view model only when one
                // exists.
                val currentStepId = cartResult.currentStepId
                val serviceTicketViewModel = presenter.ticketViewModel
                if (serviceTicketViewModel != null) {
                    serviceTicketViewModel.totalPrice.k(cartInfo.totalPrice)
                }
                presenter.cartInfo.k(cartInfo)
                val ticketViewModel = presenter.ticketViewModel
                if (ticketViewModel != null) {
                    ticketViewModel.totalPrice.k(cartInfo.totalPrice)
                    ticketViewModel.currentStepId.j(currentStepId)
                }
            }
            else -> {
                val mapWalkingDirectionsActivity = this.target as MapWalkingDirectionsActivity
                val locationDescriptorSearchResults =
                    result as LocationSearchResult
                // resolvedLocation takes precedence. If it is null, the raw search location
                // becomes the walking target.
                mapWalkingDirectionsActivity.targetLocation =
                    locationDescriptorSearchResults.resolvedLocation ?: locationDescriptorSearchResults.location
            }
        }
    }

    override fun isListed(key: Any?): Boolean {
        // A null or non-String key throws from the cast instead of returning false.
        return (this.target as HashSet<String>).contains(key as String)
    }

    /**
     * Tag 2 handles a location search result. Every other tag passes the map of permission names
     * to grant flags on to PermissionRequester.
     */
    override fun onResult(value: Any?) {
        when (this.tag) {
            2 -> {
                val activityResult = value as ActivityResult
                // A location is selected only if this check passes and the returned intent carries
                // a search_result LocationDescriptor. If any of these is missing, the branch ends
                // without selecting anything.
                if (activityResult.a == -1) {
                    activityResult.b?.getParcelableExtra<LocationDescriptor>("search_result")
                        ?.let {
                            (this.target as LocationPickerFragment).onLocationSelected(it)
                        }
                }
            }
            else -> PermissionRequester.onPermissionsResult(
                this.target as PermissionRequester,
                value as Map<String, Boolean>
            )
        }
    }
}
