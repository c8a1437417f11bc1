/*
 * Implements a single callback class that serves eight callback interfaces: CameraX transformation
 * updates, future resolvers, cancellation signals, Play services task continuations and listeners,
 * event store cursor functions, collection filters and rewarded ads. Each constructor stores three
 * captured objects in b, c and d and a case number in a. Each callback method casts those fields
 * to the types it expects, so an instance must be built with arguments that fit the interface it
 * will be used as. Only onSuccess and then read a to pick a branch, and a mismatched argument
 * fails with ClassCastException when the callback runs, not when it is built.
 */
package androidx.work

import android.content.Context
import android.database.Cursor
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.CameraInternal
import androidx.camera.view.PreviewView
import androidx.camera.view.SurfaceViewImplementation
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.os.CancellationSignal
import androidx.transition.Transition

import app.ads.AdLoader
import app.ads.AdsSectionFragment
import ads.AdWrapper
import config.AppConfiguration
import callbacks.ClickCallback
import app.clicks3.ClickDispatcher
import collections.CollectionUtils
import collections.Filter
import collections.ListUtils
import collectionhelpers.SetUtils
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.runtime.EncodedPayload
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexActivity
import com.cytadex.CytadexApplication
import com.cytadex.CytadexExecutors
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.app.ApplicationResolver
import com.cytadex.app.actions.saferide.SafeRideClickListener
import com.cytadex.app.ads.reward.RewardClickListener
import com.cytadex.app.chatbot.ChatbotClickListener
import com.cytadex.app.cmp.CmpManager
import com.cytadex.app.home.dashboard.DashboardActionListener
import com.cytadex.app.home.dashboard.DashboardClickListener
import com.cytadex.app.home.dashboard.DashboardItemListener
import com.cytadex.app.mot.model.MotActivation
import com.cytadex.app.taxi.TaxiHelper
import com.cytadex.app.taxi.providers.TaxiProvider
import com.cytadex.app.util.GpsDisruptionsManager
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.request.RequestContext
import com.cytadex.ticketing.activation.TicketActivationFragment
import com.cytadex.ticketing.purchase.cart.CartInfo
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketId
import com.cytadex.ticketing.wallet.WalletTickets
import com.cytadex.transit.TransitStop
import com.sanjuan.redtulum.R

import config.ConfigKeys
import converters.ItemConverter
import dialogs.ErrorDialogFactory
import e0.h0_2
import filters.SetFilter
import helpers.StringUtils
import locationsearch.LocationSearchProvider
import locationsearch.SearchResponse
import logging.Logger
import app.base.MetroContext
import motqr.MotQrCodeViewerFragment
import paymentmodel.PaymentProfilesResponse
import paymentprofiles.PaymentProfilesAdapter
import paymentprofiles.PaymentProfilesFragment
import purchase.RequestTask
import searchresults.SearchResultsProvider
import app.resources.RequestDispatcher
import analytics.AnalyticsEvent
import analytics.AnalyticsRecorder
import tracking.FlowKeys

import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shared callback whose behaviour is selected by [a]; [b], [c] and [d] hold the captured values.
 */
class m_2 : CallbackToFutureAdapter.Resolver<Any?>, Filter<Any?>, CancellationSignal.OnCancelListener,
    SuccessContinuation<Any?, Any?>, OnSuccessListener<Any?>, SQLiteEventStore.Function<Cursor, Any?>,
    SurfaceRequest.TransformationInfoListener, OnUserEarnedRewardListener {

    /**
     * Case selector: onSuccess handles 4 and 6 and sends every other value to the payment profiles
     * branch, while then handles 3 and sends everything else to the request branch; the other
     * callbacks never read it.
     */
    @JvmField
    val a: Int

    /**
     * Meaning depends on the callback: each method casts b, c and d to its own types, so the same
     * slot holds an executor in one use and a fragment in another.
     */
    @JvmField
    val b: Any?

    @JvmField
    val c: Any?

    @JvmField
    val d: Any?

    constructor(arg: Any?, arg2: Any?, arg3: Any?, i: Int) {
        // Arguments land in b, c and d in the order given, which the casting methods rely on.
        a = i
        b = arg
        c = arg2
        d = arg3
    }

    /**
     * Puts str into c and cart into d, the reverse of their parameter order, matching how the else
     * branch of then reads them; a is fixed at 5, which falls into that else branch.
     */
    constructor(dispatcher: RequestDispatcher?, cart: CartInfo?, str: String?) {
        a = 5
        b = dispatcher
        d = cart
        c = str
    }

    override fun onTransformationInfoUpdate(transformationInfo: SurfaceRequest.TransformationInfo) {
        val surfaceProvider = b as PreviewView.a
        val cam = c as CameraInternal
        val request = d as SurfaceRequest
        val previewView = surfaceProvider.`this$0`
        Objects.toString(transformationInfo)
        h0_2.b("PreviewView")
        // A lens facing value of 0 is CameraX's front camera constant, which the preview transform
        // uses to decide on mirroring.
        val isFrontCamera = cam.cameraInfoInternal.lensFacing == 0
        val previewTransform = previewView.mPreviewTransform
        val resolution = request.resolution
        Objects.toString(transformationInfo)
        Objects.toString(resolution)
        h0_2.b("PreviewTransform")
        // Copies every geometry value from the new info into the shared transform before any
        // redraw, so the redraw never mixes old and new values.
        previewTransform.mSurfaceCropRect = transformationInfo.cropRect
        previewTransform.mPreviewRotationDegrees = transformationInfo.rotationDegrees
        previewTransform.mTargetRotation = transformationInfo.targetRotation
        previewTransform.mResolution = resolution
        previewTransform.mIsFrontCamera = isFrontCamera
        previewTransform.mHasCameraTransform = transformationInfo.hasCameraTransform()
        previewTransform.mSensorToBufferTransform = transformationInfo.sensorToBufferTransform
        // A target rotation of -1 means none was given; then display rotation is always used,
        // otherwise it is used only when the preview is drawn through a SurfaceView
        // implementation.
        if (transformationInfo.targetRotation != -1) {
            val viewImplementation = previewView.mImplementation
            if (viewImplementation == null || viewImplementation !is SurfaceViewImplementation) {
                previewView.mUseDisplayRotation = false
            } else {
                previewView.mUseDisplayRotation = true
            }
        } else {
            previewView.mUseDisplayRotation = true
        }
        // Redraws only after the transform and the rotation choice are both updated, so the new
        // geometry takes effect at once.
        previewView.redrawPreview()
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(cursor: Cursor): Any? {
        val store = b as SQLiteEventStore
        val events = c as ArrayList<Any?>
        val transportContext = d as TransportContext
        while (cursor.moveToNext()) {
            val eventId = cursor.getLong(0)
            // Any nonzero value in column 7 means the payload sits in column 5 of this row; zero
            // means it is stored in chunks in the event_payloads table.
            val inlinePayload = cursor.getInt(7) != 0
            val builder = EventInternal.builder()
            val transportName = cursor.getString(1)
            // A null transport name aborts the whole read with NullPointerException, leaving the
            // events already added in the list.
            if (transportName == null) {
                throw NullPointerException("Null transportName")
            }
            builder.setTransportName(transportName)
            builder.setEventMillis(cursor.getLong(2))
            builder.setUptimeMillis(cursor.getLong(3))
            if (inlinePayload) {
                val encodingName = cursor.getString(4)
                // A missing encoding name falls back to the store's protobuf encoding.
                val encoding = if (encodingName == null) SQLiteEventStore.PROTOBUF_ENCODING else Encoding.of(encodingName)
                val payloadBytes = cursor.getBlob(5)
                builder.setEncodedPayload(EncodedPayload(encoding, payloadBytes))
            } else {
                val encodingName = cursor.getString(4)
                val encoding = if (encodingName == null) SQLiteEventStore.PROTOBUF_ENCODING else Encoding.of(encodingName)
                // Orders chunks by sequence_num so their bytes join back in write order.
                val cursor2 = store.db.query(
                    "event_payloads", arrayOf("bytes"), "event_id = ?", arrayOf(eventId.toString()),
                    null, null, "sequence_num"
                )
                // Payload is stored in chunks; join them in sequence order.
                val bytes = try {
                    // Two passes: the first collects chunks and sums their sizes, the second
                    // copies each one at the running offset. Example: chunks of 3 and 2 bytes give
                    // total 5, the first is copied at offset 0 and the second at offset 3. With no
                    // rows the payload is an empty array.
                    val chunks = ArrayList<ByteArray>()
                    var total = 0
                    while (cursor2.moveToNext()) {
                        val blob = cursor2.getBlob(0)
                        chunks.add(blob)
                        total += blob.size
                    }
                    val joined = ByteArray(total)
                    var offset = 0
                    for (i2 in 0 until chunks.size) {
                        val chunk = chunks[i2]
                        System.arraycopy(chunk, 0, joined, offset, chunk.size)
                        offset += chunk.size
                    }
                    joined
                } finally {
                    // Closes the chunk cursor even if reading or copying throws.
                    cursor2.close()
                }
                builder.setEncodedPayload(EncodedPayload(encoding, bytes))
            }
            // Optional columns are set on the builder only when not null, so absent values stay
            // unset instead of becoming 0 or empty.
            if (!cursor.isNull(6)) {
                builder.setCode(cursor.getInt(6))
            }
            if (!cursor.isNull(8)) {
                builder.setProductId(cursor.getInt(8))
            }
            if (!cursor.isNull(9)) {
                builder.setPseudonymousId(cursor.getString(9))
            }
            if (!cursor.isNull(10)) {
                builder.setExperimentIdsClear(cursor.getBlob(10))
            }
            if (!cursor.isNull(11)) {
                builder.setExperimentIdsEncrypted(cursor.getBlob(11))
            }
            val event = builder.build()
            events.add(PersistedEvent.create(eventId, transportContext, event))
        }
        return null
    }

    /**
     * Sets up a future whose work runs on the executor in b; the string in c is returned as the
     * resolver's debug tag, and the block in d goes to n_2 together with the cancel flag and the
     * completer.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val executor = b as Executor
        val str = c as String
        val function0 = d as Function0<*>
        val atomicBoolean = AtomicBoolean(false)
        // The flag turns true as soon as the future is cancelled; the direct executor sets it on
        // the cancelling thread, so n_2 can see the cancellation before or while it runs.
        completer.addCancellationListener(Runnable { atomicBoolean.set(true) }, DirectExecutor.INSTANCE)
        executor.execute(n_2(atomicBoolean, completer, function0, 0))
        return str
    }

    /**
     * When b holds a runnable only that runnable runs; with no runnable the transition in c is
     * cancelled first and then the runnable in d runs.
     */
    override fun onCancel() {
        val runnable = b as Runnable?
        val transition2 = c as Transition
        val runnable2 = d as Runnable
        if (runnable == null) {
            transition2.cancel()
            runnable2.run()
            return
        }
        runnable.run()
    }

    override fun onSuccess(o: Any?) {
        when (a) {
            4 -> {
                // Case 4: chooses and shows the QR code screen for the first activation in the
                // result, doing nothing if the fragment has no host activity.
                val fragment = b as MotQrCodeViewerFragment
                val activationKey = c as String?
                val serverId = d as ServerId?
                val activations = o as List<*>?
                val hostActivity = fragment.hostActivity
                if (hostActivity != null) {
                    val activation = CollectionUtils.first(activations) as MotActivation?
                    if (activation == null) {
                        // An empty or null activation list closes the host activity.
                        hostActivity.finish()
                    } else {
                        val stationInfo = activation.stationInfo
                        var stop: TransitStop? = null
                        // Choose which QR code screen fits the activation and the user's position.
                        val tag: String
                        // Takes the exit screen when the station has an exit stop or the
                        // activation is not ACTIVE; otherwise it decides between the entrance
                        // screen and inspection.
                        if (stationInfo != null
                            && (stationInfo.exitStopRef?.get() != null
                                    || activation.status != MotActivation.Status.ACTIVE)
                        ) {
                            tag = "exit_qr_code_viewer"
                        } else {
                            val configuration = fragment.appData.getPart("CONFIGURATION") as AppConfiguration?
                            val metroContext = fragment.appData.getPart("METRO_CONTEXT") as MetroContext?
                            val location = fragment.getLastLocation()
                            if (stationInfo != null) {
                                stop = stationInfo.entranceStopRef.get()
                            }
                            // With no location or no entrance stop the result is inspection. The
                            // configuration lookup is reached only here, and the !! throws if the
                            // CONFIGURATION part is absent.
                            if (location != null && stop != null) {
                                val activationTime = activation.activationTime
                                val windowMinutes = configuration!!.get(ConfigKeys.MOT_ENTRANCE_WINDOW_MINUTES).toInt()
                                // Example: window 30 minutes, activated 10 minutes ago, minimum
                                // distance 200 and measured distance 150 give the entrance screen;
                                // a distance of 250 with a reliable location gives inspection, and
                                // so does any activation older than the window.
                                if (System.currentTimeMillis() - activationTime < TimeUnit.MINUTES.toMillis(windowMinutes.toLong())) {
                                    val distance = LatLonE6.fromLocation(location).distanceTo(stop)
                                    val manager = GpsDisruptionsManager.instanceProvider.get() as GpsDisruptionsManager
                                    // An unreliable location or a distance under the configured
                                    // minimum keeps the user on the entrance screen.
                                    if (!GpsDisruptionsManager.isLocationReliable(location, metroContext)
                                        || !(distance >= configuration.get(ConfigKeys.MOT_ENTRANCE_MIN_DISTANCE).toInt())
                                    ) {
                                        tag = "entrance_qr_code_viewer"
                                    } else {
                                        tag = "inspection"
                                    }
                                } else {
                                    tag = "inspection"
                                }
                            } else {
                                tag = "inspection"
                            }
                        }
                        // Shows the screen only when no child with that tag exists, so a repeated
                        // success does not stack a duplicate.
                        if (fragment.childFragmentManager.findFragmentByTag(tag) == null) {
                            fragment.showChildFragment(tag, activationKey, serverId, true)
                        }
                    }
                }
                return
            }
            6 -> {
                // Case 6: fills the activation confirmation view for the ticket whose id matches
                // d, choosing between warning and confirm layouts by whether active tickets
                // already exist.
                val ticketActivationFragment = b as TicketActivationFragment
                val view = c as View
                val ticketId = d as TicketId?
                val wallet = o as WalletTickets
                // Skips all work once the fragment is detached, because the view and resources
                // would no longer be valid.
                if (ticketActivationFragment.isAdded) {
                    TicketActivationFragment.showProgress(view, false)
                    val tickets = wallet.tickets
                    var match: Any? = null
                    if (tickets != null) {
                        for (item in tickets) {
                            // Takes the first ticket whose id equals d; a null d or no match leads
                            // to the error dialog below.
                            if ((item as Ticket).id.equals(ticketId)) {
                                match = item
                                break
                            }
                        }
                    }
                    val ticket = match as Ticket?
                    if (ticket != null) {
                        val passbook = ticket.passbook
                        val agencyKey = ticket.agencyKey
                        // A ticket with no passbook is checked against the wallet's ACTIVE
                        // tickets; one with a passbook is checked against the passbook's own
                        // ACTIVE ids.
                        if (passbook == null) {
                            val status = Ticket.Status.ACTIVE
                            val activeTickets = wallet.ticketsByStatus[status]
                            // A missing ACTIVE entry counts as an empty list, so it leads to the
                            // plain confirm layout.
                            if (!CollectionUtils.isEmpty(activeTickets ?: Collections.emptyList<Ticket>())) {
                                view.findViewById<ImageView>(R.id.activation_image)
                                    .setImageResource(R.drawable.img_ticket_warning)
                                view.findViewById<TextView>(R.id.title)
                                    .setText(R.string.ticket_activation_same_ticket_error_title)
                                view.findViewById<TextView>(R.id.message)
                                    .setText(R.string.ticket_activation_same_ticket_error_message)
                                ticketActivationFragment.bindTicket(view, ticket)
                                val button = view.findViewById<Button>(R.id.confirm)
                                button.setText(R.string.ticket_activation_same_ticket_error_yes_button)
                                button.setOnClickListener(ChatbotClickListener(11, ticketActivationFragment, ticket))
                                val button1 = view.findViewById<Button>(R.id.cancel)
                                button1.setText(R.string.not_now_button)
                                button1.setOnClickListener(DashboardClickListener(13, ticketActivationFragment, ticket))
                                ticketActivationFragment.logImpression("single_ticket_with_active", null, agencyKey)
                            } else {
                                view.findViewById<ImageView>(R.id.activation_image)
                                    .setImageResource(R.drawable.img_ticket)
                                view.findViewById<TextView>(R.id.title)
                                    .setText(R.string.ticket_activation_confirm_dialog_title)
                                view.findViewById<TextView>(R.id.message)
                                    .setText(R.string.ticket_activation_confirm_dialog_message)
                                ticketActivationFragment.bindTicket(view, ticket)
                                val button = view.findViewById<Button>(R.id.confirm)
                                button.setText(R.string.ticket_item_activate)
                                button.setOnClickListener(DashboardActionListener(14, ticketActivationFragment, ticket))
                                val button1 = view.findViewById<Button>(R.id.cancel)
                                button1.setText(R.string.ticket_activation_passbook_confirm_dialog_no)
                                button1.setOnClickListener(ClickDispatcher(13, ticketActivationFragment, ticket))
                                ticketActivationFragment.logImpression("single_ticket", null, agencyKey)
                            }
                        } else {
                            // The status list holds only ACTIVE, so activeCount is the number of
                            // passbook ticket ids in that status, with a missing entry adding 0.
                            val iterator = Arrays.asList(Ticket.Status.ACTIVE).iterator()
                            var activeCount = 0
                            while (iterator.hasNext()) {
                                val status = iterator.next()
                                val ids = passbook.ticketIdsByStatus[status]
                                activeCount += ids?.size ?: 0
                            }
                            if (activeCount > 0) {
                                view.findViewById<ImageView>(R.id.activation_image)
                                    .setImageResource(R.drawable.img_ticket_warning)
                                view.findViewById<TextView>(R.id.title)
                                    .setText(R.string.ticket_activation_same_ticket_error_title)
                                view.findViewById<TextView>(R.id.message)
                                    .setText(R.string.ticket_activation_same_ticket_error_passbook_title)
                                ticketActivationFragment.bindTicket(view, ticket)
                                val button = view.findViewById<Button>(R.id.confirm)
                                button.setText(R.string.ticket_activation_same_ticket_error_yes_button)
                                button.setOnClickListener(DashboardItemListener(18, ticketActivationFragment, ticket))
                                val button1 = view.findViewById<Button>(R.id.cancel)
                                button1.setText(R.string.not_now_button)
                                button1.setOnClickListener(SafeRideClickListener(12, ticketActivationFragment, ticket))
                                ticketActivationFragment.logImpression("passbook_ticket_with_active", passbook, agencyKey)
                            } else {
                                view.findViewById<ImageView>(R.id.activation_image)
                                    .setImageResource(R.drawable.img_ticket)
                                view.findViewById<TextView>(R.id.title)
                                    .setText(R.string.ticket_activation_passbook_confirm_dialog_title)
                                view.findViewById<TextView>(R.id.message)
                                    .setText(R.string.ticket_activation_confirm_dialog_message)
                                ticketActivationFragment.bindTicket(view, ticket)
                                val button = view.findViewById<Button>(R.id.confirm)
                                button.setText(R.string.ticket_activation_passbook_confirm_dialog_yes)
                                button.setOnClickListener(ClickCallback(9, ticketActivationFragment, ticket))
                                val button1 = view.findViewById<Button>(R.id.cancel)
                                button1.setText(R.string.ticket_activation_passbook_confirm_dialog_no)
                                button1.setOnClickListener(RewardClickListener(10, ticketActivationFragment, ticket))
                                ticketActivationFragment.logImpression("passbook_ticket", passbook, agencyKey)
                            }
                        }
                    } else {
                        // When no ticket matches, an error dialog goes to the host activity and
                        // the fragment is dismissed with state loss allowed, so this also works
                        // after state has been saved.
                        ticketActivationFragment.hostActivity.showAlertDialog(
                            ErrorDialogFactory.create(ticketActivationFragment.requireContext(), null, null)
                        )
                        ticketActivationFragment.dismissAllowingStateLoss()
                    }
                }
                return
            }
            else -> {
                // Default case: fills the payment profile list once both captured tasks are done;
                // their results are read directly, and the list passed to this listener is not
                // used.
                val fragment = b as PaymentProfilesFragment
                val accountTask = c as Task<*>
                val profilesTask = d as Task<*>
                val list = o as List<*>?
                val account = accountTask.result as PaymentAccount?
                val response = profilesTask.result as PaymentProfilesResponse?
                if (account != null && response != null && !CollectionUtils.isEmpty(response.profiles)) {
                    val profiles = response.profiles
                    val profileIds = SetUtils.convert(account.profiles, null, ItemConverter(16))
                    // Keeps only the response profiles accepted by a SetFilter built from the
                    // account's profiles after conversion with ItemConverter.
                    val filtered = ListUtils.filter(profiles, SetFilter(profileIds, 21))
                    fragment.recyclerView.setAdapter(PaymentProfilesAdapter(filtered, fragment))
                } else {
                    // A missing account, a missing response or an empty profile list all show the
                    // same error dialog under the getProfilesErrorTag tag.
                    fragment.showAlertDialog(
                        ErrorDialogFactory.create(fragment.requireContext(), "getProfilesErrorTag", null)
                    )
                }
                return
            }
        }
    }

    /**
     * On a granted reward, tells the rewarded ad controller, shows a long toast, records one
     * ad_reward_given analytics event, and refreshes the fragment's UI.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        val adsSectionFragment = b as AdsSectionFragment
        val cytadexActivity = c as CytadexActivity
        val adWrapper = d as AdWrapper
        val rewardedAdController = adsSectionFragment.rewardedAdController
        rewardedAdController.onRewardEarned(cytadexActivity)
        Logger.log("AdsSection", "onUserRewarded")
        Toast.makeText(cytadexActivity, adsSectionFragment.getString(R.string.remove_ads_rv_popup_toast), 1).show()
        val adLoader = AdLoader.getInstance()
        val abTestingVariable = adLoader.getAbTestingVariable()
        val analyticsFlowKey = cytadexActivity.flowKey
        val adSource = rewardedAdController.adSource
        val analyticsRecorder = ApplicationResolver.resolve(cytadexActivity, CytadexApplication::class.java).analyticsRecorder
        val key = AnalyticsFlowKey.ADS
        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.AD)
        builder.put(AnalyticsAttributeKey.TYPE, "ad_reward_given")
        // The attributes come from the ad wrapper, the controller's ad source, the CMP
        // configuration and the ad loader's session and A/B variable.
        builder.putBoolean(AnalyticsAttributeKey.IS_TEST_DEVICE, adWrapper.isTestDevice)
        builder.put(AnalyticsAttributeKey.SOURCE, adWrapper.source)
        builder.put(AnalyticsAttributeKey.AD_ID, adWrapper.adId)
        builder.put(AnalyticsAttributeKey.AD_ID_KEY, adSource.adUnitIdKey)
        builder.put(AnalyticsAttributeKey.ID, adWrapper.id)
        builder.put(AnalyticsAttributeKey.CMP_PROVIDER, CmpManager.getInstance().getConfiguration().provider.getAnalyticType())
        builder.putOptional(AnalyticsAttributeKey.PROVIDER, adWrapper.getProvider())
        // The flow key id is recorded only when the activity has a flow key; otherwise a null
        // value is passed.
        builder.putNullable(
            AnalyticsAttributeKey.ANALYTICS_FLOW_KEY_ID,
            if (analyticsFlowKey != null) FlowKeys.idOf(analyticsFlowKey) else null
        )
        builder.putOptional(AnalyticsAttributeKey.SESSION_ID, adLoader.getSessionId())
        builder.putOptional(AnalyticsAttributeKey.AB_TESTING_VARIABLE_NAME, abTestingVariable.first as String?)
        builder.putOptional(AnalyticsAttributeKey.AB_TESTING_VARIABLE_VALUE, abTestingVariable.second as String?)
        val events = arrayOf(builder.build())
        AnalyticsRecorder.record(cytadexActivity, key, true, *events)
        val view = adsSectionFragment.view
        // Skips the UI refresh when the fragment has no view, for example after its view was
        // destroyed.
        if (view != null) {
            adsSectionFragment.updateUi(view)
        }
    }

    /**
     * Accepts a taxi provider only if its dashboard config exists, has type TAXI and TaxiHelper
     * reports it available for the captured context, payment account and location; a null config
     * returns false.
     */
    override fun accept(obj: Any?): Boolean {
        val context = b as Context
        val paymentAccount = c as PaymentAccount?
        val latLonE6 = d as LatLonE6?
        val taxiProvider = obj as TaxiProvider
        val taxiDashboardConfig = taxiProvider.dashboardConfig
        return taxiDashboardConfig != null && "TAXI" == taxiDashboardConfig.type
                && TaxiHelper.isAvailable(context, taxiProvider, taxiDashboardConfig.conditions, paymentAccount, latLonE6)
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(obj: Any?): Task<Any?> {
        return when (a) {
            // Case 3: turns a search response into a search result inside a Task that is already
            // complete.
            3 -> {
                val searchProvider = b as LocationSearchProvider
                val query = c as String?
                val location = d as LatLonE6?
                val response = obj as SearchResponse?
                val converter = searchProvider.resultConverter
                val result: SearchResultsProvider.Result
                if (response == null) {
                    // A null response yields a result with no items and no extra data, not a
                    // failed task.
                    result = SearchResultsProvider.Result(null as List<*>?, null as Map<*, *>?)
                } else {
                    response.parse()
                    val items = Collections.unmodifiableList(response.content.items)
                    // An empty query returns the raw items without location; a non-empty query
                    // returns items passed through the provider's converter together with the
                    // captured location.
                    if (StringUtils.isEmpty(query)) {
                        result = SearchResultsProvider.Result(items, null as Map<*, *>?)
                    } else {
                        val converted = ListUtils.convert(items, ArrayList<Any?>(items.size), converter) as ArrayList<*>
                        result = SearchResultsProvider.Result(converted, location)
                    }
                }
                Tasks.forResult<Any?>(result)
            }
            else -> {
                // Default case: runs a RequestTask on the IO executor with the request context
                // from the previous task, the dispatcher's configuration, the cart and the string.
                val dispatcher = b as RequestDispatcher
                val cart = d as CartInfo?
                val str = c as String?
                val requestContext = obj as RequestContext?
                Tasks.call(
                    CytadexExecutors.IO,
                    RequestTask(requestContext, RequestDispatcher.getConfiguration(dispatcher.context), cart, str)
                ) as Task<Any?>
            }
        }
    }
}
