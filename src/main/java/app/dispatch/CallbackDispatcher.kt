/*
 * Routes callbacks from many libraries and screens through one class: each override casts the
 * stored target to the type that callback expects, then either updates that object's views and
 * state or forwards the call to it. The four overrides onSuccess, onComplete, onFailure and a
 * branch on kind, and each else arm catches every kind not named, so kind and target must be
 * chosen together when the object is built. All other overrides ignore kind and serve a single
 * target type. The only state is the two constructor values, which never change, and a target of
 * the wrong type fails with ClassCastException at the first cast.
 */
package app.dispatch

import com.sanjuan.redtulum.R
import android.content.Context
import android.content.Intent
import android.location.Location
import androidx.activity.result.ActivityResult
import androidx.camera.core.impl.r0_2
import androidx.compose.ui.graphics.colorspace.i_2
import androidx.compose.ui.graphics.colorspace.q_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.credentials.playservices.HiddenActivity
import androidx.fragment.app.p_2
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.perf.config.RemoteConfigManager
import com.google.maps.android.compose.k0_2
import com.belsavik.justride.sdk.AndroidJustRideSdk
import com.belsavik.justride.sdk.jobs.Job
import com.belsavik.justride.sdk.jobs.JobResult
import com.belsavik.justride.sdk.jobs.common.refresh.RefreshSavedDataJob
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.actions.tom.TripOnMapTransitStopChooserFragment
import com.cytadex.app.suggestedroutes.TripPlanOptionsActivity
import com.cytadex.app.tod.TodRideActivity
import com.cytadex.app.tod.TodRideFragment
import com.cytadex.barcode.Barcode
import com.cytadex.braze.BrazeAttributeHandler
import com.cytadex.braze.BrazeAttributesListener
import com.cytadex.braze.BrazeManager
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polygon
import com.cytadex.commons.utils.UiUtils
import com.cytadex.commons.view.list.FixedListView
import com.cytadex.design.view.list.ListItemView
import com.cytadex.extension.AnalyticsExtensions
import com.cytadex.core.model.image.ResourceImage
import com.cytadex.location.LocationPermissionHelper
import com.cytadex.location.LocationSettingsFixer
import com.cytadex.map.MapFragment
import com.cytadex.payment.account.settings.PaymentAccountSettingsActivity
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.wallet.center.WalletItemsListActivity
import com.cytadex.payment.wallet.widget.WalletItemsViewModel
import com.cytadex.ticketing.purchase.PurchaseTicketActivity
import com.cytadex.ticketing.storedvalue.StoredValueStatus
import com.cytadex.ticketing.ticket.TicketListItemView
import com.cytadex.ticketing.ticket.TicketsFragment
import com.cytadex.ticketing.wallet.WalletTicketingPurchaseViewModel
import com.cytadex.transit.LocationDescriptor
import com.cytadex.transit.TransitStop
import analytics.AnalyticsEvent
import app.base.ActionClickListener
import app.map.handlers.DestinationPickerDialog
import app.map.handlers.MarkerCatalog
import app.map.handlers.MarkerFilter
import app.mot.PaymentCallbackHolder
import app.resources.ResourceHelper
import app.tripplanner.codec.PickerSelection
import areas.AreaLayer
import callbacks.Executable
import collections.ComponentsSource
import collections.Converter
import collections.ListHelper
import collections.ListUtils
import d5.c_2
import dialogs.AlertDialogFactory
import e0.h0_2
import g0.f_2
import g0.l_2
import geocoding.AddressResult
import lists.ListItemAdapter
import logging.Logger
import purchase.PurchaseStepHandler
import state.StateNotifier
import storedvalues.StoredValueInfo
import todactions.ActionPayload
import todactions.ScannedBarcode

/**
 * One callback object shared by many screens; [kind] selects which behaviour runs for [target].
 */
class CallbackDispatcher(
    val target: Any,
    val kind: Int,
    ) : OnFailureListener, i_2, c_2.c_3, OnCompleteListener<Any?>, Converter, OnSuccessListener<Any?>, GoogleMap.OnCameraIdleListener, ListItemAdapter.ItemActionListener, f.a_2<Any?>, LocationPermissionHelper.ResolutionListener, SwipeRefreshLayout.OnRefreshListener, CallbackToFutureAdapter.Resolver<Any?>, Executable, Job, r0_2.a_2, ComponentsSource {

    /**
     * Turns one area polygon into a list entry using the area layer's style; the value may be
     * null, since it is cast to a nullable Polygon, and target must be an AreaLayer.
     */
    override fun convert(value: Any?): Any? {
        return ListUtils.fromPolygon(
            value as Polygon?, null, (target as AreaLayer).style
        )
    }

    /**
     * Records which stop was picked and at what list position, publishes the stop's server id
     * under the key "stopId" through p_2.a, then closes the chooser. Dismissal comes last, after
     * the event and the result are sent, and the state-loss variant does not throw if the host's
     * state has already been saved.
     */
    override fun onItemClick(list: List<*>, item: Any?, position: Int) {

        // The bare cast smart-casts target for the rest of the method, so any other target type
        // fails here before any event is sent.
        target as TripOnMapTransitStopChooserFragment

        val stop = item as TransitStop

        val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
        builder.putString(AnalyticsAttributeKey.TYPE, "choose_stop_clicked")
        builder.putServerId(AnalyticsAttributeKey.SELECTED_ID, stop.serverId)
        builder.putInt(AnalyticsAttributeKey.SELECTED_INDEX, position)
        AnalyticsExtensions.submit(target, builder.build())

        p_2.a(
            f3.d_2.a(
                "stopId" to stop.serverId
            ), target, "stopId"
        )

        target.dismissAllowingStateLoss()
    }

    /**
     * The activity arrives untyped and must be a CytadexBaseComponentActivity, or the cast throws
     * before resolution starts; the request code is passed through unchanged.
     */
    override fun resolveSettings(requestCode: Int, activity: Any?) {

        target as LocationSettingsFixer

        target.startResolution(
            activity as CytadexBaseComponentActivity,
            null,
            requestCode,
            true
        )

    }

    /**
     * The else arm takes every kind not listed here, so any kind without its own arm must be
     * paired with a PaymentCallbackHolder target.
     */
    override fun onSuccess(result: Any?) {

        when (this.kind) {
            // Rebuilds the wallet section of the tickets screen from one WalletContent result:
            // pay-as-you-go rows, the purchase message and up to three wallet rows, then reports
            // what was shown.
            18 -> {

                target as TicketsFragment
                val ticketClickListener = target.ticketClickListener

                result as TicketsFragment.WalletContent

                // setChildrenVisibility gets 8 (View.GONE) for the wallet container before the
                // rows chosen below are set to 0 (View.VISIBLE).
                UiUtils.setChildrenVisibility(target.walletContainer, 8)
                val activeTickets = result.activeTickets
                val validations = result.validations
                val storedValues = result.storedValues
                val availableTickets = result.availableTickets
                // Validations do not count here, so a wallet holding only validations hides the
                // header accessory.
                val hasTickets: Boolean = !activeTickets.isEmpty() || !availableTickets.isEmpty() || !storedValues.isEmpty()

                (target.walletHeader.getAccessoryView()).setVisibility(
                    if (hasTickets) 0 else 8
                )

                // The configuration part may be missing, so the handler can be null; the same
                // lookup is repeated for the purchase message below.
                val handler = target.dataParts.get("TICKETING_CONFIGURATION") as PurchaseStepHandler?
                val filter = TicketsFragment.StoredValueFilter(handler)
                // Only stored values that pass the filter become pay-as-you-go rows, while the
                // unlimited check further down looks at all stored values.
                val payAsYouGoItems = ListHelper.filter(storedValues, filter)
                UiUtils.ensureChildren(
                    target.payAsYouGoContainer,
                    R.layout.tickets_section_pay_as_you_go_item,
                    0,
                    payAsYouGoItems.size
                )

                // Child i is filled from payAsYouGoItems[i], so rows and items are paired by
                // position.
                for (i in 0 until target.payAsYouGoContainer.childCount) {

                    val payGo = payAsYouGoItems[i] as StoredValueInfo

                    val agency = payGo.agency

                    // Any status other than UNLIMITED, not only one specific status, is treated as
                    // limited and shows a balance.
                    val isLimited = payGo.status != StoredValueStatus.UNLIMITED

                    val listItem = target.payAsYouGoContainer.getChildAt(i) as ListItemView

                    // These two tags are the only per-row data, since every row shares the same
                    // payAsYouGoClickListener set below.
                    listItem.setTag(R.id.view_tag_param1, agency.id)
                    listItem.setTag(
                        R.id.view_tag_param2,
                        if (isLimited) "regular" else "unlimited"
                    )
                    listItem.setOnClickListener(target.payAsYouGoClickListener)
                    listItem.setIcon(agency.icon)
                    listItem.setTitle(
                        target.getString(
                            if (isLimited) R.string.tickets_section_pay_as_you_go_title
                            else R.string.tickets_section_pay_as_you_go_unlimited_title
                        )
                    )
                    // Limited rows show the balance formatted with toString; unlimited rows clear
                    // the subtitle with null.
                    listItem.setSubtitle(
                        if (isLimited) target.getString(
                            R.string.tickets_section_pay_as_you_go_subtitle,
                            payGo.balance.toString()
                        ) else null
                    )
                }

                target.payAsYouGoContainer.visibility = if (!payAsYouGoItems.isEmpty()) 0 else 8

                // The result is used as a string resource id; 0 means no message and hides the
                // view below.
                val payAsYouGoMessage =
                    ResourceHelper.getPurchaseMessage(target.dataParts.get("TICKETING_CONFIGURATION") as PurchaseStepHandler?)

                // Example: one unlimited stored value that the filter dropped still hides the
                // purchase message.
                val hasUnlimitedPass =
                    storedValues != null && storedValues.any {
                        (it as StoredValueInfo).status == StoredValueStatus.UNLIMITED
                    }

                // Each time the message is shown, a CONTENT_SHOWN event of type "purchase" is
                // submitted, so repeated results send repeated events.
                if (payAsYouGoMessage == 0 || hasUnlimitedPass) {
                    target.purchaseMessageView.visibility = 8
                } else {
                    val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN)
                    builder.putString(AnalyticsAttributeKey.TYPE, "purchase")
                    target.submit(builder.build())
                    target.purchaseMessageView.setText(payAsYouGoMessage)
                    target.purchaseMessageView.visibility = 0
                }

                // Stored values alone never produce wallet rows; at least one validation, active
                // ticket or available ticket is needed.
                if (!activeTickets.isEmpty() || !validations.isEmpty() || !availableTickets.isEmpty()) {

                    // Wallet rows start after the four fixed children of the container.
                    var index = 4

                    when {
                        // Validations win only when something else is also present. Example: two
                        // validations and nothing else fail this test and the next, so the else
                        // arm runs with zero active and zero available, prepares no rows and
                        // reports 0, 0, 0, while the WALLET_CONTENT report below still counts the
                        // two validations.
                        !validations.isEmpty() && (!storedValues.isEmpty() || !availableTickets.isEmpty() || !activeTickets.isEmpty()) -> {

                            // At most three rows: five validations fill children 4, 5 and 6, and
                            // the rest are not shown.
                            val min = Math.min(validations.size, 3)

                            // Called with the row count before children from index 4 on are cast
                            // to ListItemView and filled.
                            target.prepareWalletItems(min)

                            for (i in 0 until min) {

                                val validation = validations[i]

                                (target.walletContainer.getChildAt(index) as ListItemView).apply {

                                    setTag(validation)
                                    setIcon(ResourceImage(R.attr.ic_qr_code_24_on_surface_emphasis_medium))
                                    setTitle(R.string.payment_touchpass_code_title)
                                    setSubtitle(R.string.tap_to_view)
                                    setOnClickListener(target.touchPassClickListener)

                                    visibility = 0
                                }

                                index++
                            }

                            // This report counts the rows actually shown; the WALLET_CONTENT
                            // report after the branch uses the full list sizes.
                            target.reportWalletContent(AnalyticsEventKey.CONTENT_SHOWN, min, 0, 0)
                        }

                        // With two or more active tickets, only active tickets are shown, again
                        // capped at three; available tickets get no row in this arm.
                        activeTickets.size >= 2 -> {

                            val min = Math.min(activeTickets.size, 3)

                            target.prepareWalletItems(min)

                            for (i in 0 until min) {

                                val ticket = activeTickets[i]

                                (target.walletContainer.getChildAt(index) as TicketListItemView).apply {

                                    setTag(ticket)
                                    setTicket(ticket)
                                    setOnClickListener(ticketClickListener)

                                    visibility = 0
                                }

                                index++
                            }

                            target.reportWalletContent(AnalyticsEventKey.CONTENT_SHOWN, 0, min, 0)
                        }

                        else -> {

                            // At most one active row and one available row. Example: one active
                            // and four available tickets give prepareWalletItems(2), the active
                            // ticket at child 4 and a summary row for four tickets at child 5.
                            val activeCount = if (!activeTickets.isEmpty()) 1 else 0

                            val availableCount = availableTickets.size

                            target.prepareWalletItems((if (availableCount > 0) 1 else 0) + activeCount)

                            if (activeCount == 1) {

                                (target.walletContainer.getChildAt(4) as TicketListItemView).apply {

                                    val ticket = activeTickets[0]

                                    setTag(ticket)
                                    setTicket(ticket)
                                    setOnClickListener(ticketClickListener)

                                    visibility = 0
                                }

                                // The index moves to 5 only when the active row was used;
                                // otherwise the available row takes child 4.
                                index = 5
                            }

                            if (availableCount > 0) {

                                (target.walletContainer.getChildAt(index) as TicketListItemView).apply {

                                    val count = availableTickets.size

                                    // Several available tickets collapse into one summary row
                                    // whose ActionClickListener receives the count and target;
                                    // this row gets no tag and its accessory view is cleared. A
                                    // single available ticket is shown as a normal ticket row.
                                    if (count > 1) {

                                        setOnClickListener(ActionClickListener(count, 1, target))
                                        setIcon(ResourceImage(R.attr.img_multiple_tickets_24))
                                        setTitle(target.getString(R.string.tickets_section_available_tickets, count))
                                        setSubtitle(null)
                                        setAccessoryView(null)

                                        visibility = 0

                                    } else {

                                        val ticket = availableTickets[0]

                                        setTag(ticket)
                                        setTicket(ticket)
                                        setOnClickListener(ticketClickListener)

                                        visibility = 0
                                    }
                                }
                            }

                            // activeCount is 0 or 1, but availableCount is the full size even when
                            // those tickets were collapsed into one row.
                            target.reportWalletContent(AnalyticsEventKey.CONTENT_SHOWN, 0, activeCount, availableCount)
                        }
                    }

                    // Sent whenever wallet rows were considered, with the full sizes of
                    // validations, active tickets and available tickets.
                    target.reportWalletContent(
                        AnalyticsEventKey.WALLET_CONTENT,
                        validations.size,
                        activeTickets.size,
                        availableTickets.size
                    )
                }
            }
            // A null location changes nothing. While tracking, the map moves to the fix; otherwise
            // the fix and the current zoom go to the location listener, if one is set.
            20 -> {

                target as MapFragment
                val location = result as Location?

                if (null != location) {
                    if (target.isTrackingLocation()) {
                        target.moveToLocation(
                            location,
                            true,
                            false
                        )
                    } else {
                        val listener = target.locationListener
                        if (listener != null) {
                            listener.update(
                                LatLonE6.fromLocation(location),
                                target.currentZoom()
                            )
                        }
                    }
                }
            }
            // The listener gets the attributes first; the manager singleton's flush runs only
            // after it returns.
            13 -> {

                target as BrazeAttributesListener

                target.onSuccess(result as BrazeAttributeHandler.Attributes)

                BrazeManager.getInstance().flush()
            }
            // The cast checks only that target is a Function1; its parameter type is erased and
            // not verified.
            7 -> com.zalririx.sdk.internal.d_2.c(
                target as Function1<*, Unit>,
                result
            )
            else -> q4.a_2.a(
                    (target as PaymentCallbackHolder).context
            ).c(Intent("com.cytadex.app.mot.action.updated"))
        }
    }

    /**
     * Pushes the notifier's current state to one listener and always returns false, whatever the
     * listener does.
     */
    override fun invoke(listener: Any?): Boolean {

        target as StateNotifier

        (listener as StateNotifier.Listener).onStateChanged(target.state)

        return false
    }

    /**
     * Clears the flag in d.a before writing target.a's current camera position into d.c, so the
     * flag is already false when the new position is stored.
     */
    override fun onCameraIdle() {

        target as k0_2

        target.d.a.value = false

        val positionState = target.d

        val cameraPosition: CameraPosition = target.a.cameraPosition

        with(positionState.c) {
            value = cameraPosition
        }

    }

    /**
     * True only when the entry's id is among the filter's selected ids; every entry must be a
     * MarkerCatalog.Entry.
     */
    override fun matches(entry: Any?): Boolean {

        target as MarkerFilter

        return target.selectedIds.contains((entry as MarkerCatalog.Entry).id)
    }

    /**
     * Only kind 5 reads the task; every other kind just clears the holder's pending task, whether
     * the task succeeded or not.
     */
    override fun onComplete(task: Task<Any?>) {

        when (this.kind) {
            5 -> {
                target as DestinationPickerDialog

                // The descriptor already stored as the row's tag is the fallback in each of three
                // cases: a failed task, a status other than 2, or a status of 2 with no location.
                val locationDescriptor: LocationDescriptor =
                    if (task.isSuccessful) {

                        val addressResult = task.result as AddressResult

                        val locationDescriptor = target.locationItem.tag as LocationDescriptor

                        if (addressResult.status == 2) {
                            addressResult.location?.apply {
                                // On status 2, the result's own location is updated in place with
                                // the query's coordinates and then replaces the old tag.
                                updateCoordinates(addressResult.query.coordinates())
                            } ?: locationDescriptor
                        } else {
                            locationDescriptor
                        }
                    } else {
                        target.locationItem.tag as LocationDescriptor
                    }

                // 4 is View.INVISIBLE, so the progress view keeps its space in the layout.
                target.progressView.visibility = 4

                target.locationItem.tag = locationDescriptor
                target.locationItem.setTitle(locationDescriptor.title)
                target.locationItem.setSubtitleItems(locationDescriptor.subtitleItems)
                // The three actions are re-enabled on every outcome, including failure, after the
                // row shows the chosen descriptor.
                target.primaryAction.isEnabled = true
                target.secondaryAction.isEnabled = true
                target.tertiaryAction.isEnabled = true
            }
            else -> (target as MapFragment.LocationTaskHolder).pendingTask = null
        }
    }

    /**
     * Each arm hands the failure to the target's own error handling; the else arm covers every
     * unlisted kind and needs a PurchaseTicketActivity target.
     */
    override fun onFailure(exception: Exception) {

        when (this.kind) {
            4 -> RemoteConfigManager.a(target as RemoteConfigManager, exception)
            // Replaces the wallet items with null instead of leaving the previous value in place.
            17 -> (target as WalletItemsViewModel).walletItems.setValue(null)
            15 -> {
                target as PaymentRegistrationActivity

                // The error is logged first, then the activity finishes, so a failed save always
                // ends this screen.
                Logger.error("PaymentRegistrationActivity", exception, "Unable to save the payment account")
                target.finish()
            }
            19 ->
                (target as WalletTicketingPurchaseViewModel)
                    .purchaseState.setValue(null)
            2 -> {

                target as HiddenActivity

                // Example: an ApiException whose status code is in o3.a_2.b gives
                // "GET_INTERRUPTED"; any other ApiException, or an exception of any other type,
                // gives "GET_NO_CREDENTIALS".
                val errorCode = if (exception is ApiException && o3.a_2.b.contains(exception.statusCode)) {
                    "GET_INTERRUPTED"
                } else {
                    "GET_NO_CREDENTIALS"
                }

                // target.a must be set by now, or the !! throws NullPointerException. A null
                // exception message is appended as the text "null".
                target.a(
                    target.a!!,
                    errorCode,
                    "During get sign-in intent, failure response from one tap: " + exception.message
                )
            }
            12 ->  (target as TodRideFragment).updateRide(null)
            0 -> (target as PaymentAccountSettingsActivity).finish()
            else -> (target as PurchaseTicketActivity).onProviderError(
                "Belsavik",
                exception
            )
        }
    }

    /**
     * Kind 10 ignores result and syncs the trip options screen; every other kind needs a
     * TodRideActivity target and an ActivityResult.
     */
    override fun a(result: Any?) {

        when (this.kind) {
            10 -> {
                target as TripPlanOptionsActivity

                // Nothing happens unless the trip planner configuration part is present.
                if (target.dataParts.contains("TRIP_PLANNER_CONFIGURATION")) {

                    val pickerSelection =
                        target.dataParts.get("TRIP_PLANNER_CONFIGURATION") as PickerSelection

                    val fixedListView =
                        target.findViewById<FixedListView>(
                            com.sanjuan.redtulum.R.id.root
                        )

                    // Each transport type's row is found by using the type itself as the view tag,
                    // and it is checked exactly when the selection contains that type.
                    for (transportTypeInfo in pickerSelection.transportTypes) {

                        (fixedListView.findViewWithTag<ListItemView>(
                            transportTypeInfo.type
                        )).setChecked(
                            pickerSelection.selectedTypes().contains(transportTypeInfo.type)
                        )
                    }

                    // The configuration is applied only after the checkboxes match it.
                    target.applyConfiguration(pickerSelection)
                }
            }
            else -> {
                target as TodRideActivity

                result as ActivityResult

                val data = result.data
                val resultCode = result.resultCode

                // -1 is Activity.RESULT_OK. The barcode extra must be present, or !! throws; the
                // action id may be null and is passed on as is.
                if (resultCode == -1 && data != null) {

                    val stringExtra = data.getStringExtra("actionId")

                    val barcode = ScannedBarcode(
                        data.getParcelableExtra<Barcode>("barcode")!!.value
                    )

                    target.performAction(
                        stringExtra,
                        ActionPayload(barcode, null)
                    )
                } else if (resultCode != 0 && data == null) {

                        AlertDialogFactory.AlertDialogBuilder(target).apply {
                            setImage(com.sanjuan.redtulum.R.drawable.img_cancel_warning, false)
                            setTitle(com.sanjuan.redtulum.R.string.general_error_title)
                            setMessage(com.sanjuan.redtulum.R.string.retry_connect)
                        }
                            .build()
                            .show(
                                target.supportFragmentManager,
                                ""
                            )
                    }
                }
            }
    }

    /**
     * Takes the next image from the reader, and does nothing if there is none. If target.a is
     * null, h0_2.b is called with "CaptureNode" and the image is closed before returning;
     * otherwise the image is wrapped in f_2 with target.a and passed to target.d.b.accept.
     */
    override fun b(imageReader: r0_2) {

        target as l_2

        try {
            val выводВизображения: androidx.camera.core.j_2? = imageReader.a()
            if (выводВизображения != null) {
                if (target.a == null) {
                    h0_2.b("CaptureNode")
                    выводВизображения.close()
                    return
                }
                target.d.b.accept(
                    f_2(target.a, выводВизображения)
                )
            }
        } catch (ignore: IllegalStateException) {
            // An IllegalStateException from reading or passing on the image is swallowed after the
            // same h0_2.b call, so this callback never rethrows it.
            h0_2.b("CaptureNode")
        }
    }

    /**
     * The view model value is cast as non-null, so a refresh before that value is set throws;
     * every pull passes true to refresh.
     */
    override fun onRefresh() {
        ((target as WalletItemsListActivity)
            .viewModel.value as WalletItemsViewModel).refresh(true)
    }

    /**
     * The callback is checked before the name, so a configuration missing both reports the
     * callback. An empty name is rejected just like a null one.
     */
    override fun c(configuration: c_2.b_2): c_2 {

        target as Context

        val name: String? = configuration.b
        val callback = configuration.c
        if (callback == null) {
            throw IllegalArgumentException("Must set a callback to create the configuration.")
        } else if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        } else {
            // The no-backup configuration is built before the helper is opened with the same values.
            c_2.b_2(target, name, callback, true, true)
            return FrameworkSQLiteOpenHelper(target, name, callback, true, true)
        }
    }

    /**
     * Hands the saved-data refresh job to the SDK's static c and returns that call's job result
     * unchanged.
     */
    override fun execute(): JobResult = AndroidJustRideSdk.c(target as RefreshSavedDataJob)

    /**
     * The completer is handed to work posted on target.d's executor, so the future completes later
     * from that work and not inside this method; the returned string only labels the future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {

        target as d0.b_2

        target.d
            .execute(
            androidx.activity.l_2(
                5,
                target,
                completer
            )
        )
        return "clearCaptureRequestOptions"
    }

    /**
     * Two-piece curve: inputs at or above it.e go through (b·x + c) raised to the power a, and
     * inputs below it are scaled linearly by d. Example: with d of 2 and x of 0.1 below e, the
     * result is 0.2.
     */
    override fun i(x: Double): Double = (target as q_2).let {

        if (x >= it.e)
            Math.pow(it.b * x + it.c, it.a)
        else
            it.d * x

    }
}
