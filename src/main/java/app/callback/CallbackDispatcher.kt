/*
 * Implements several callback and task interfaces in one class, choosing the behaviour of each
 * call by the integer kind and casting target to the type that kind expects. The Task listeners
 * (onComplete, onFailure and onSuccess) update screens or log outcomes. then chains a follow-up
 * task, and convert maps a protocol stored value to StoredValueInfo. execute and attachCompleter
 * do work for Guard and CallbackToFutureAdapter. The only state is the two constructor values, so
 * each instance must be built with a kind that matches the interface it is called through, or the
 * cast of target throws ClassCastException.
 */
package app.callback

import accessibility.AccessibilityUtils
import actions.ActionFragment
import adapters.ErrorStateItem
import android.hardware.camera2.CameraDevice
import android.os.Bundle
import android.webkit.WebChromeClient
import android.widget.TextView
import android.widget.Toast
import androidx.camera.camera2.internal.Camera2CameraImpl
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import androidx.compose.ui.platform.n_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.room.g0_2
import app.shared.Camera3A
import camera.CameraCallbacks
import camera.CameraStateListener
import collections.Converter
import collections.Predicate
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexActivity
import com.cytadex.CytadexExecutors
import com.cytadex.app.itinerary.schedule.ItineraryScheduleActivity
import com.cytadex.app.itinerary.schedule.ItineraryScheduleLoader
import com.cytadex.design.view.list.ListItemView
import com.cytadex.network.model.ServerId
import com.cytadex.payment.registration.steps.cc.WebInstruction
import com.cytadex.request.RequestContext
import com.cytadex.ticketing.storedvalue.StoredValueStatus
import com.cytadex.ticketing.wallet.WalletResponse
import com.cytadex.transit.TransitLine
import com.cytadex.transit.TransitStop
import com.cytadex.view.dialogs.BottomSheetMenuDialogFragment
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.ticketingV2.MVStoredValue
import com.tranzmate.cytadex.protocol.ticketingV2.MVStoredValueStatus
import app.request.CurrencyConverter
import events.ResultBundleListener
import app.filelog.AppLogger
import app.payment.googlepay.GooglePayBridge
import googlepay.IsReadyResultRunnable
import guard.Guard
import logging.Logger
import app.map.overlay.MapImageTask
import app.ui.callbacks.LocationMarkerHandler
import app.base.MetroContext
import app.payment.web.TokenizeExternalPaymentMethodResponseParser
import paymentsteps.PaymentStepFragment
import persistence.ResultSource
import purchase.PurchaseCompletionHandler
import purchase.ResourceLookup
import app.talritix.PurchaseStationMapper
import app.registration.PaymentRegistrationInputFragment
import reporting.BundleRelay
import crash.CrashReporter
import scheduling.ItemFanout
import stationlist.StationResultsAdapter
import storedvalue.StoredValueInfo
import ticketing.PurchaseStepHandler
import ticketingactions.TicketingBaseActionFragment
import tokens.RequestHandler
import tokentasks.TokenTask
import util.LocationPair
import webinstructions.InstructionWebViewClient
import webinstructions.WebInstructionFragment
import java.util.Collections

/**
 * Shared callback implementation; [kind] selects the behaviour for each call site and
 * [target] carries the object that call site works on.
 */
class CallbackDispatcher(
    val target: Any?,
    val kind: Int,
) :
    OnCompleteListener<Any?>,
    SuccessContinuation<Any?, Any?>,
    OnSuccessListener<Any?>,
    OnFailureListener,
    Converter<Any?, Any?>,
    Guard.CriticalSection<Any?>,
    ResultBundleListener,
    CallbackToFutureAdapter.Resolver<Any?>,
    Predicate<Any?> {

    /** Forwards the bundle to the relay's listener. */
    override fun dispatch(args: Bundle) {
        // dispatch ignores kind, so any instance used as a ResultBundleListener must hold a
        // BundleRelay as its target.
        val relay = target as BundleRelay
        relay.listener.onBundle(args)
    }

    /**
     * Kinds 0, 5, 6 and 10 have their own handlers. Every other kind, unlisted values included,
     * falls to the wallet branch, which needs a TicketingBaseActionFragment target.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            0 -> {
                // NavigableManager registering critical-area geofences.
                if (task.isSuccessful) {
                    Logger.info("NavigableManager", "Registering critical area geofences succeeded.");
                } else {
                    // The exception goes to the crash reporter and then to the log. A successful
                    // task only logs and changes nothing else.
                    CrashReporter.getInstance().record(task.exception);
                    Logger.error("NavigableManager", task.exception, "Registering critical area geofences failed.");
                }
            }
            5 -> {
                val t = target as ItineraryScheduleActivity
                // A successful task with a null result takes the error branch, just as a failed
                // task does.
                if (task.isSuccessful && task.result != null) {
                    val result = task.result as ItineraryScheduleLoader.ScheduleResult;
                    val header = t.findViewById<ListItemView>(R.id.header);
                    header.setTitle(result.station.title);
                    val destination = result.destination
                    // The subtitle puts the destination title into the to_specific_destination
                    // string.
                    header.setSubtitle(t.getString(R.string.to_specific_destination, destination.title));
                    AccessibilityUtils.exposeToAccessibility(header);
                    val stationName = t.getString(R.string.voice_over_home_station_name, result.station.title);
                    // The spoken description joins the station-name string with the
                    // towards-destination string, so screen readers hear both parts.
                    AccessibilityUtils.setContentDescription(
                        header,
                        stationName,
                        t.getString(R.string.voice_over_towards, destination.title)
                    );
                    val recycler = t.findViewById<RecyclerView>(R.id.recycler_view);
                    // An existing StationResultsAdapter is reused, so a repeated completion only
                    // replaces its sections. A new adapter is attached only after its sections are
                    // set.
                    val isAdapterSet = recycler.adapter is StationResultsAdapter
                    val adapter = if (isAdapterSet)
                        recycler.adapter as StationResultsAdapter
                    else StationResultsAdapter(t, t.getSystemService("metro_context") as MetroContext);
                    adapter.setSections(result.sections);
                    if (!isAdapterSet) recycler.setAdapter(adapter);
                } else {
                    Logger.error("ItineraryScheduleActivity", task.exception, "Failed to build schedule sections");
                    val recycler = t.findViewById<RecyclerView>(R.id.recycler_view);
                    // On failure the whole list is replaced by one error layout, dropping any
                    // sections shown before.
                    recycler.setAdapter(ErrorStateItem(intArrayOf(R.layout.response_read_error_view)));
                }
            }
            6 -> {
                val t = target as PaymentRegistrationInputFragment
                t.updateState();
            }
            10 -> {
                val t = target as PurchaseCompletionHandler
                t.onTaskComplete();
            }
            else -> {
                val fragment = target as TicketingBaseActionFragment
                // The flag is reset before the context check, so it is cleared on every path,
                // including when the fragment is detached.
                fragment.mWalletResponseTask.set(false)
                // With no context the fragment is detached, and nothing more is changed or
                // scheduled.
                if (fragment.context == null) return;

                if (!task.isSuccessful) {
                    AppLogger.error("TicketingBaseActionFragment", task.exception, "Failed to load action.")
                    // A pending retry causes exactly one updateState call and is then cleared, so
                    // it does not repeat on later failures.
                    if (fragment.retryPending) { fragment.updateState(); fragment.retryPending = false; }
                    return;
                }
                // A successful task whose response is null is handled like a failure, with the
                // same retry handling.
                val walletResponse = task.result as WalletResponse?
                if (walletResponse == null) {
                    AppLogger.error("TicketingBaseActionFragment", null, "Failed to load action.")
                    if (fragment.retryPending) { fragment.updateState(); fragment.retryPending = false; }
                    return;
                }

                fragment.mWalletResponse = walletResponse
                val runnable: Runnable

                // When items can already be shown and the fragment is ready, the count is zeroed
                // and loading ends without building the menu.
                if (fragment.canShowItems() && fragment.isReady()) {
                    fragment.mTicketCount = 0
                    fragment.setLoading(false)
                    runnable = n_2(fragment, 11)
                } else {
                    // The tickets are filtered with an empty exclusion set and the default filter,
                    // and the ticket count comes from the filtered size.
                    val tickets = walletResponse.filterTickets(Collections.emptySet(), WalletResponse.DEFAULT_FILTER)
                    val storedValueList = walletResponse.mStoredValueList
                    val mobileUserInputRequiredList = walletResponse.mMobileUserInputRequiredList
                    fragment.mTicketCount = tickets.size

                    // With no tickets and no stored values, the outcome is the same as the ready
                    // case: count 0 and loading off.
                    if (tickets.isEmpty() && storedValueList.isEmpty()) {
                        fragment.mTicketCount = 0
                        fragment.setLoading(false)
                        runnable = n_2(fragment, 11)
                    } else {
                        val dialogMenuItems = ArrayList<BottomSheetMenuDialogFragment.MenuItem>(2)
                        // Exactly one wallet entry is added. It is id "1" when no mobile user
                        // input is needed and id "2" otherwise. The initial capacity of 2 grows if
                        // the purchase entry makes three.
                        if (mobileUserInputRequiredList.isEmpty()) {
                            dialogMenuItems.add(BottomSheetMenuDialogFragment.MenuItem("1", R.drawable.ic_wallet_24_on_surface_medium, R.string.purchase_ticket_show))
                        } else {
                            dialogMenuItems.add(BottomSheetMenuDialogFragment.MenuItem("2", R.drawable.ic_wallet_24_on_surface_medium, R.string.quick_action_bottom_sheet_my_pass))
                        }
                        // The purchase entry with id "3" appears only when a ticketing
                        // configuration is stored under this key.
                        val purchaseConfig = fragment.mSettingsStore.get("TICKETING_CONFIGURATION") as PurchaseStepHandler?
                        if (purchaseConfig != null) {
                            val labelRes = ResourceLookup.purchaseLabel(purchaseConfig)
                            // A label of 0 from ResourceLookup falls back to the generic purchase
                            // string.
                            dialogMenuItems.add(BottomSheetMenuDialogFragment.MenuItem("3", R.drawable.ic_ticket_full_24_on_surface_emphasis_medium,
                                if (labelRes == 0) R.string.purchase_ticket_purchase else labelRes))
                        }
                        fragment.mTicketCount = tickets.size
                        fragment.setLoading(true)
                        runnable = g0_2(8, fragment, dialogMenuItems)
                    }
                }
                // The runnable is stored, not run here. Every path that reaches this line has
                // assigned it.
                fragment.mPendingRunnable = runnable
            }
        }
    }

    /**
     * Kinds 3, 4 and 7 have their own handlers. Any other kind treats target as a TextView and
     * clears its text.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            3 -> {
                val t = target as CytadexActivity
                Toast.makeText(t, R.string.payment_method_save_fail, Toast.LENGTH_SHORT).show()
            }
            4 -> {
                val t = target as ActionFragment
                // The log names the concrete fragment class, so failures from different action
                // fragments can be told apart.
                Logger.error("ActionFragment", e, "Failed to bind: %s", t.javaClass.simpleName);
                // The retry runs only while the fragment is bound and a retry is pending. The flag
                // is then cleared after a single updateState.
                if (t.isBound && t.retryPending) {
                    t.updateState();
                    t.retryPending = false;
                }
            }
            7 -> {
                val t = target as GooglePayBridge
                val tag = t.tag
                Logger.error(tag, e, "requestIsReadyToPay() failure");
                Logger.debug(tag, "onIsReadyToPayResult()");
                // The false result is posted through runOnUiThread on the host's activity, which
                // runs it at once if the call is already on the UI thread.
                t.host.getActivity().runOnUiThread(IsReadyResultRunnable(t, false));
            }
            else -> {
                val t = target as TextView
                t.text = null;
            }
        }
    }

    /** Loads the received URL into the fragment's web view, if the view still exists. */
    override fun onSuccess(result: Any?) {
        val fragment = target as WebInstructionFragment
        // The result is expected to be the LocationPair that then builds for kind 1: the redirect
        // URL first, the instruction second.
        val pair = result as LocationPair<*, *>
        val url = pair.first as String
        val instruction = pair.second as WebInstruction
        // The casts come before this check, so a result of the wrong type throws even when the
        // view is gone. A destroyed view skips the load quietly.
        if (fragment.view == null) return;
        // Fresh chrome and web view clients are installed on every load, so the instruction client
        // always wraps the current instruction.
        fragment.webView.setWebChromeClient(WebChromeClient());
        fragment.webView.setWebViewClient(InstructionWebViewClient(fragment, instruction));
        fragment.webView.loadUrl(url);
    }

    /** Whether the stop serves the given line. */
    override fun accept(o: Any?): Boolean {
        // Returns true only when the stop has a line group matching the line's group. A line whose
        // group the stop lacks is rejected.
        return (target as TransitStop).findLineGroup((o as TransitLine).lineGroup) != null
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(result: Any?): Task<Any?> {
        // Kinds 1 and 9 build tasks directly. Any other kind starts a map image task and returns a
        // task tied to it.
        when (kind) {
            1 -> {
                val f = target as PaymentStepFragment
                val response = result as TokenizeExternalPaymentMethodResponseParser
                // The token is stored on the fragment as a side effect. The returned task is
                // already complete and carries the URL and the instruction to onSuccess.
                f.pendingToken = response.token;
                val redirectUrl = response.redirectUrl
                val instruction = response.instruction
                return Tasks.forResult<Any?>(LocationPair(redirectUrl, instruction));
            }
            9 -> {
                val handler = target as RequestHandler
                val ctx = result as RequestContext
                // The token task runs on the IO executor. The returned task completes with its
                // result, or fails with whatever it throws.
                return Tasks.call(CytadexExecutors.IO, TokenTask(ctx, handler)) as Task<Any?>;
            }
            else -> {
                val t = target as LocationMarkerHandler
                val list = result as List<*>
                val activity = t.activity
                val mapFragment = t.mapFragment
                // The returned task completes only when MapImageTask sets a result or an exception
                // on this source. Until then, the chained steps wait.
                val source = TaskCompletionSource<Any?>()
                MapImageTask(activity, mapFragment, list, source).execute()
                return source.task
            }
        }
    }

    /** Builds the stored value info from its protocol form. */
    override fun convert(v: Any?): Any? {
        val handler = target as PurchaseStepHandler
        val msv = v as MVStoredValue

        val providerKey = msv.providerId
        val providerId = ServerId(providerKey)
        val agencyKey = msv.agencyKey
        // The agency is resolved through the handler from the provider id and the agency key of
        // the protocol value.
        val agency = PurchaseStationMapper.agencyFor(handler, providerId, agencyKey)
        val balanceKey = msv.balance
        val balance = CurrencyConverter.toCurrencyAmount(balanceKey)

        val statusKey = msv.status
        // Only three statuses are mapped. Any other value throws IllegalStateException, so the
        // whole conversion fails rather than guessing a status.
        val status = when (statusKey) {
            MVStoredValueStatus.OK -> StoredValueStatus.OK
            MVStoredValueStatus.LOW_BALANCE -> StoredValueStatus.LOW_BALANCE
            MVStoredValueStatus.UNLIMITED -> StoredValueStatus.UNLIMITED
            else -> throw IllegalStateException("Unknown status: $statusKey")
        }

        val autoloadEnabled = msv.isAutoloadEnabled
        // The autoload amount is converted only when the protocol marks it as set, and is null
        // otherwise, whatever autoloadEnabled says.
        val autoload = if (msv.isSetAutoloadAmount()) CurrencyConverter.toCurrencyAmount(msv.autoloadAmount) else null

        return StoredValueInfo(providerId, agency, balance, status, autoloadEnabled, autoload);
    }

    override fun execute(): Any? {
        // Kind 11 returns what the source loads. Every other kind fans the items out and returns
        // null.
        when (kind) {
            11 -> {
                val t = target as ResultSource
                return t.load()
            }
        }
        // Schedules every item of the source once.
        val t = target as ItemFanout
        for (item in t.source.items()) {
            // Each item is added once with a value of 1. An empty source adds nothing and still
            // returns null.
            t.sink.add(item, 1)
        }
        return null
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Kind 17 opens the camera and any other kind turns the torch on. The returned string
        // labels the future in its debug text.
        when (kind) {
            17 -> {
                // Opens the camera with the session's callbacks plus the configure-and-close ones.
                val t = target as Camera2CameraImpl
                try {
                    val config = t.a_5.a().b()
                    // Starts from a copy of config.c, then appends t.y.f and a CameraStateListener
                    // that holds the completer. All of them are passed through
                    // CameraCallbacks.create to openCamera.
                    val callbacks = ArrayList<CameraDevice.StateCallback>(config.c)
                    callbacks.add(t.y.f)
                    callbacks.add(CameraStateListener(t, completer))
                    t.b.impl.openCamera(t.j.a, t.c, CameraCallbacks.create(callbacks))
                } catch (e: CameraAccessExceptionCompat) {
                    t.u("Unable to open camera for configAndClose: " + e.message)
                    completer.setException(e)
                } catch (e: SecurityException) {
                    t.u("Unable to open camera for configAndClose: " + e.message)
                    completer.setException(e)
                }
                return "configAndCloseTask";
            }
            else -> {
                val t = target as Camera3A.CameraOps
                // The completer is handed to enableTorch together with true. This method does not
                // complete it itself.
                t.cameraControl.torchControl.enableTorch(completer, true)
                return "TorchOn";
            }
        }
    }
}
