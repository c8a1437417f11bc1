/*
 * Routes many unrelated listener and future callbacks through one object that holds only a target
 * and an integer kind. Whichever callback fires casts target, and usually its argument, to the
 * type it expects and acts on that object. Methods with several behaviours pick a branch by kind,
 * and their else branch takes every unlisted value. The other methods ignore kind. The target must
 * match the callback the instance is registered for, because a wrong type throws
 * ClassCastException only when the callback runs.
 */
package app.click3

import com.sanjuan.redtulum.R
import analytics.AnalyticsEvent
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.IntentSenderRequest
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.p_2
import broadcast.LocalBroadcaster
import catalog.Catalog
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.ListenableFuture
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.ads.loaders.LoadAdException
import com.cytadex.app.linedetail.ui.LineDetailFragment
import com.cytadex.app.mot.model.MotActivation
import com.cytadex.app.mot.qr.MotActivationQrFragment
import com.cytadex.app.stopdetail.StopDetailActivity
import com.cytadex.design.view.NumericStepperView
import com.cytadex.micromobility.MicroMobilityRideActivity
import com.cytadex.micromobility.damage.MicroMobilityReportDamageActivity
import com.cytadex.notifications.NotificationsPermissionActivity
import com.cytadex.payment.account.personalinfo.PaymentAccountEditDetailsActivity
import com.cytadex.payment.confirmation.options.PaymentOptions
import com.cytadex.ticketing.activation.BaseTicketActivationActivity
import com.cytadex.ticketing.validation.TicketValidationActivity
import com.cytadex.transit.TransitLine
import com.cytadex.view.address.AddressInputView
import crash.CrashReporter
import app.request.ErrorDialogs
import filters.ItemFilter
import functions.Executable
import futures.FutureFunction
import app.filelog.AppLogger
import mappers.MultiPurposeMapper
import optionsui.PaymentOptionsFragment
import permissions.NotificationPermissionStore
import pipeline.Pipeline
import purchase.PurchaseFragment
import registration.PaymentRegistrationEnterPhoneFragment
import resolvers.MultiPurposeResolver
import selection.SelectionManager
import ticketing.TicketsUpdateNotifier
import collections.CollectionUtils
import collections.ListUtils
import utils.ResultCallback
import validation.ProviderValidationInfo

/**
 * Shared callback that dispatches on [kind] to the handling for the given [target].
 */
class PermissionAndTicketCallback(
    val target: Any,
    val kind: Int,
) : OnSuccessListener<Any?>, SwipeRefreshLayout.OnRefreshListener,
    NumericStepperView.OnValueChangedListener, OnCompleteListener<Any?>, FutureFunction,
    ResultCallback, ItemFilter, AddressInputView.OnValidationListener,
    Continuation<Any?, Any?>, Executable, OnFailureListener {
    /**
     * In onSuccess, kind 10 matches no listed branch, so it reaches the else branch, which expects
     * a TicketValidationActivity target.
     */
    constructor(activity: TicketValidationActivity, paymentMethodId: String?) : this(activity, 10)

    /**
     * Handles the outcome of the notification permission prompt, with result as the granted flag.
     * It logs a button-click event naming allow or deny, records the denial time only on deny, and
     * increments the prompt count before letting the activity continue.
     */
    override fun onResult(result: Any?) {
        val notificationsPermissionActivity: NotificationsPermissionActivity = target as NotificationsPermissionActivity
        val granted = result as Boolean
        val type = if (granted) "allow_notifications_android_popup_clicked"
        else "deny_notifications_android_popup_clicked"
        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
        builder.put(AnalyticsAttributeKey.TYPE, type)
        notificationsPermissionActivity.submit(builder.build())
        if (!granted) {
            // Mode 0 is Context.MODE_PRIVATE, and both reads open the same preferences file, so
            // the denial time and the prompt count are stored together.
            val deniedPreferences = notificationsPermissionActivity.getSharedPreferences("notification_permission_manager", 0)
            NotificationPermissionStore.lastDeniedTime.set(deniedPreferences, System.currentTimeMillis())
        }
        val preferences = notificationsPermissionActivity.getSharedPreferences("notification_permission_manager", 0)
        val promptCount = NotificationPermissionStore.promptCount
        // A stored count of 3 is written back as 4.
        val count = promptCount.get(preferences)
        // Saturates at Int.MAX_VALUE instead of overflowing
        promptCount.set(preferences, if (count < Int.MAX_VALUE) count + 1 else Int.MAX_VALUE)
        // The activity proceeds on both the allow and the deny path, and only after both
        // preference writes.
        notificationsPermissionActivity.proceed()
    }

    /**
     * Kind 9 returns the future from target's d.g() unchanged. Every other kind wraps a
     * MultiPurposeResolver for the pipeline stage in CallbackToFutureAdapter, and that future
     * completes once the resolver sets its completer. The input is cast to Void?, so anything
     * other than null fails the cast.
     */
    override fun apply(input: Any?): ListenableFuture<*> {
        when (kind) {
            9 -> {
                val cameraController = target as androidx.camera.view.a_2
                val ignored = input as Void?
                return cameraController.d.g()
            }
            else -> {
                val stage = target as Pipeline.Stage
                val ignored = input as Void?
                return CallbackToFutureAdapter.getFuture(MultiPurposeResolver(stage, 21))
            }
        }
    }

    /**
     * Only a change to valid is acted on, and an invalid result leaves the activity untouched.
     */
    override fun onValidationChanged(isValid: Boolean) {
        val editDetailsActivity: PaymentAccountEditDetailsActivity = target as PaymentAccountEditDetailsActivity
        if (isValid) {
            editDetailsActivity.onAddressValid()
        }
    }

    /**
     * Each stepper change builds a new PaymentOptions from the stepper value and pushes it into
     * the view model, replacing the previous options.
     */
    override fun onValueChanged(view: NumericStepperView, value: Int) {
        val viewModel = (target as PaymentOptionsFragment).viewModel
        val options = PaymentOptions(value)
        viewModel.paymentOptions.update(options)
    }

    /**
     * Kind 16 hands target to item as a single updated line. Any other kind hands target to item
     * as the updated item list.
     */
    override fun invoke(item: Any?): Boolean {
        when (kind) {
            16 -> {
                val line = target as TransitLine
                (item as LineDetailFragment.LineDetailUpdateTarget).onLineUpdated(line)
            }
            else -> {
                val items = target as List<*>
                (item as LineDetailFragment.LineDetailUpdateTarget).onItemsUpdated(items)
            }
        }
        // Returns false on both branches.
        return false
    }

    /**
     * Kind 5 applies activation results to a ticket activation screen, kind 8 dismisses a ride
     * wait dialog, and any other kind forwards the task outcome into a CallbackToFutureAdapter
     * completer.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            5 -> {
                val activity = target as BaseTicketActivationActivity
                @Suppress("UNCHECKED_CAST")
                val activations = activity.activations as ArrayList<Any?>
                // Results are applied only while the activity still reports loading. A completion
                // that arrives after loading has ended is dropped, and the progress indicator is
                // left as it is.
                if (activity.isLoading) {
                    activity.showProgress(false)
                    @Suppress("UNCHECKED_CAST")
                    val result: List<Any?>? = if (task.isSuccessful) {
                        task.result as List<Any?>?
                    } else {
                        null
                    }
                    // A null or empty result keeps the old activations on screen. Otherwise the
                    // activity's own list is cleared and refilled in place, so any holder of that
                    // list sees the new entries.
                    if (!CollectionUtils.isEmpty(result)) {
                        activations.clear()
                        activations.addAll(result!!)
                        activity.showActivations(result)
                    }
                }
            }
            8 -> {
                val activity = target as MicroMobilityRideActivity
                // Kind 8 hides the dialog whether the task succeeded or failed.
                activity.hideWaitDialog()
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val completer = target as CallbackToFutureAdapter.Completer<Any?>
                // Each of the three outcomes completes the completer: success, failure without an
                // exception, and failure with one. The adapter's future is therefore always
                // resolved by this call.
                if (task.isSuccessful) {
                    completer.set(p_2.a_2.c_2())
                } else if (task.exception == null) {
                    completer.set(p_2.a_2.a_3())
                } else {
                    completer.setException(task.exception!!)
                    // The exception still reaches the future, and only LoadAdException instances
                    // are kept out of crash reporting.
                    if (task.exception !is LoadAdException) {
                        CrashReporter.getInstance().report(task.exception)
                    }
                }
            }
        }
    }

    /**
     * Any failure is shown as an error dialog built from the exception, with null as the middle
     * argument. No other state changes here.
     */
    override fun onFailure(exception: Exception) {
        val reportDamageActivity: MicroMobilityReportDamageActivity = target as MicroMobilityReportDamageActivity
        reportDamageActivity.showAlertDialog(
            ErrorDialogs.create(
                reportDamageActivity,
                null,
                exception
            )
        )
    }

    /**
     * The refresh indicator is switched on explicitly before the reload starts.
     */
    override fun onRefresh() {
        val stopDetailActivity = target as StopDetailActivity
        stopDetailActivity.swipeRefreshLayout.isRefreshing = true
        stopDetailActivity.refresh()
    }

    /**
     * Kind 0 fills the QR viewer with activations, kind 2 launches a phone-number picker, kind 3
     * broadcasts a ticket update, and any other kind opens the purchase screen for a validated
     * provider.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                val qrFragment = target as MotActivationQrFragment
                val activationList = result as List<*>
                val hostActivity = qrFragment.hostActivity
                // If the fragment has no host activity, the activation list is discarded without
                // any UI change.
                if (hostActivity != null) {
                    // An empty list closes the host screen instead of showing an empty viewer.
                    if (CollectionUtils.isEmpty(activationList)) {
                        hostActivity.finish()
                    } else {
                        qrFragment.activations = activationList
                        // The station name comes from the first activation only. A missing station
                        // info or stop reference gives a null name.
                        val stationInfo = (CollectionUtils.first(activationList) as MotActivation).stationInfo
                        val stop = stationInfo?.stopRef?.get()
                        qrFragment.qrView.setStationName(stop?.name)
                        val qrCodes = ListUtils.transform(activationList, null, MultiPurposeMapper(15))
                        qrFragment.qrView.setQrCodes(qrCodes)
                        val activation = CollectionUtils.first(activationList) as MotActivation
                        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                        builder.put(AnalyticsAttributeKey.TYPE, "mot_activation_qr_viewer_station_exit_impression")
                        builder.putId(AnalyticsAttributeKey.ID, activation.activationId)
                        // The impression uses the first activation's id and agency together with
                        // the total count, so three activations log COUNT 3.
                        builder.putInt(AnalyticsAttributeKey.COUNT, activationList.size)
                        builder.putId(AnalyticsAttributeKey.AGENCY_ID, activation.agencyRef?.serverId)
                        builder.putOptional(AnalyticsAttributeKey.AGENCY_NAME, activation.getAgencyName())
                        qrFragment.submitEvent(builder.build())
                    }
                }
            }
            2 -> {
                val fragment = target as PaymentRegistrationEnterPhoneFragment
                // The result is expected to be a PendingIntent. Launching it inside try turns a
                // failed launch into a logged error and an on-screen error.
                val pendingIntent = result as PendingIntent
                try {
                    val intentSender = pendingIntent.intentSender
                    val intentSenderRequest = IntentSenderRequest(intentSender, null, 0, 0)
                    fragment.phoneNumberLauncher.a(intentSenderRequest)
                    // The launched flag is set only after the launcher call returns without
                    // throwing.
                    fragment.isPickerLaunched = true
                    val builder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                    builder.put(AnalyticsAttributeKey.TYPE, "phone_number_picker")
                    fragment.submitEvent(builder.build())
                } catch (throwable: Exception) {
                    AppLogger.e("PaymentRegistrationEnterPhoneFragment", throwable, "Launching the PendingIntent failed!")
                    fragment.showError(null, throwable, false)
                }
            }
            3 -> {
                val notifier = target as TicketsUpdateNotifier
                // Kind 3 ignores the result and sends a local broadcast using the notifier's
                // context.
                val ignored = result as Void?
                LocalBroadcaster.getInstance(notifier.context)
                    .sendBroadcast(Intent("com.cytadex.ticketing.action.updated"))
            }
            else -> {
                val activity: TicketValidationActivity = target as TicketValidationActivity
                val validationInfo = result as ProviderValidationInfo
                // Hides the wait dialog, then puts a PurchaseFragment carrying the provider id
                // into the receipt container, replacing any fragment already there.
                activity.hideWaitDialog()
                val bundle = Bundle()
                bundle.putParcelable("providerId", validationInfo.providerId)
                val fragment: Fragment = PurchaseFragment()
                fragment.arguments = bundle
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(R.id.ticket_receipt_content, fragment, null)
                // commit schedules the transaction rather than running it immediately. It throws
                // IllegalStateException if the activity has already saved its state.
                transaction.commit()
            }
        }
    }

    override fun matches(item: Any?): Boolean {
        // Kind 7 rejects items that are already selected. Any other kind keeps only the catalog
        // entry whose key exactly equals target.
        when (kind) {
            7 -> {
                val session = target as SelectionManager.Session
                val candidate = item as SelectionManager.Item
                // A null selection means nothing is selected, so every candidate matches.
                val selectedItems: Iterable<*>? = session.manager.selectedItems
                // Accepts the candidate only if no selected item has the same id
                var found = false
                if (selectedItems != null) {
                    // If ids 4 and 7 are selected, a candidate with id 7 is rejected and one with
                    // id 5 is accepted.
                    for (selected in selectedItems) {
                        if ((selected as SelectionManager.Item).value.id == candidate.value.id) {
                            found = true
                            break
                        }
                    }
                }
                return !found
            }
            else -> return (target as String) == (item as Catalog.Entry).key
        }
    }

    /**
     * Runs target synchronously, ignores the incoming task's outcome, and returns an
     * already-completed task whose result is null.
     */
    override fun then(task: Task<Any?>): Any? {
        (target as Runnable).run()
        return Tasks.forResult<Any?>(null)
    }
}
