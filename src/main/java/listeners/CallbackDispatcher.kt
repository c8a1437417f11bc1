/*
 * A single object implements a dozen callback interfaces from Play Services tasks, the futures
 * adapter and the app's own listener, filter and guard types, and the integer kind picks which
 * body runs. Each branch casts target to the type it expects, so a target paired with the wrong
 * kind fails with ClassCastException on the first call. Methods that switch on kind send any kind
 * they do not list to their else branch. onResult, onCommitContent, convert, execute and
 * attachCompleter ignore kind and always treat target the same way. Task callbacks run when the
 * task settles, and the continuation returns a new Task that chains the next step.
 */
package listeners

import com.sanjuan.redtulum.R
import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.camera.camera2.internal.Camera2CameraImpl
import androidx.camera.core.impl.v0_2
import androidx.compose.foundation.text.e0_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.ViewCompat
import androidx.room.x_2

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexExecutors
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.mot.model.MotActivation
import com.cytadex.app.mot.qr.MotQrViewerFragment
import com.cytadex.app.tod.bookingflow.TodBookingOrderViewModel
import com.cytadex.app.useraccount.manager.favorites.FavoriteStop
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.database.DbEntityRef
import com.cytadex.inputfields.InputFieldValue
import com.cytadex.inputfields.InputFieldView
import com.cytadex.map.walking.MapWalkingDirectionsActivity
import com.cytadex.metroentities.MetroEntityIndex
import com.cytadex.micromobility.purchase.intent.MicroMobilityPurchaseIntent
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.paymentmethod.PaymentMethod
import com.cytadex.payment.clearance.ClearanceProvider
import com.cytadex.request.RequestContext
import com.cytadex.ticketing.ticket.TicketId
import com.cytadex.ticketing.wallet.WalletHistory
import com.cytadex.ticketing.wallet.WalletResponse
import com.cytadex.tracing.RequestTracer
import com.cytadex.transit.LocationDescriptor
import com.cytadex.transit.TransitAgency
import com.cytadex.transit.TransitStop
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityPurchaseIntent
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityPurchaseIntentRequest

import app.ads.AdsSectionFragment
import analytics.AnalyticsEvent
import buffers.BufferReader
import collections.CollectionUtils
import collections.Converter
import collections.Filter
import collections.ListUtils
import common.Callback
import common.ValuePair
import crash.CrashReporter
import crash.ObserverHolder
import app.request.ErrorDialogs
import geocoding.AddressResult
import guard.SynchronizationGuard
import imaging.CloseableResource
import inputcontent.InputContentCompat
import logging.Logger
import mappers.IndexedConverter
import marketing.MarketingEvent
import observers.DeferredReportObserver
import observers.ReportObserver
import payment.PaymentPresenter
import profiles.ProfileFragment
import providers.TaskProvider
import purchase.PurchaseFragment
import app.registration.InputFieldsInstructionsFragment
import render.Renderer
import reporting.ReportEvent
import requests.PurchaseIntentResponse
import app.dispatch3.ServerRequest
import rides.MicroMobilityActionFragment
import screens.ScreenFragment
import state.ViewState
import subscriptions.SubscriptionRegistry
import validation.ValidationInfo

import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException

/**
 * Shared callback implementation; [kind] selects which callback body runs against [target].
 */
@Suppress("UNCHECKED_CAST")
class CallbackDispatcher(val target: Any, val kind: Int) :
    OnSuccessListener<Any?>,
    OnCompleteListener<Any?>,
    Callback<Any?>,
    Converter<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    ReportObserver,
    Filter<Any?>,
    CallbackToFutureAdapter.Resolver<Any?>,
    OnFailureListener {

    override fun onResult(event: ReportEvent) {
        // Locking on the holder makes the deferred check, the queueing and the forwarding one step
        // with respect to any other code that locks the same holder.
        val holder = target as ObserverHolder
        synchronized(holder) {
            if (holder.delegate is DeferredReportObserver) {
                // A deferred delegate still gets the event at once below, and pending keeps its
                // own copy as well.
                holder.pending.add(event)
            }
            holder.delegate.onResult(event)
        }
    }

    /**
     * Hands committed input content to the edit text through ViewCompat.performReceiveContent,
     * which returns whatever part it did not handle, so this returns true only when nothing is
     * left over.
     */
    fun onCommitContent(info: InputContentCompat, flags: Int, opts: Bundle?): Boolean {
        val editText = target as AppCompatEditText
        var extras = opts
        val sdkInt = Build.VERSION.SDK_INT
        // On API 25 and up, when bit 0 of flags is set (flags 1 or 3, but not 0 or 2), read
        // permission on the content is requested first, and a failure returns false before
        // anything reaches the view.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                info.impl.requestPermission()
            } catch (e: Exception) {
                return false
            }
            val unwrapped = info.impl.unwrap() as Parcelable?
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", unwrapped)
        }
        val impl = info.impl
        // The clip carries the content's description and its content URI as a single item.
        val clip = ClipData(impl.getDescription(), ClipData.Item(impl.contentUri()))
        val builder: androidx.core.view.d_2.b_2
        // The two API paths use different builder types but give each the same clip and the value
        // 2, so the payload is built the same way on every version.
        if (sdkInt >= 31) {
            builder = androidx.core.view.d_2.a_2(clip, 2)
        } else {
            val compat = androidx.core.view.d_2.c_2()
            builder = compat
            compat.a = clip
            compat.b = 2
        }
        // The link URI and the extras, which may be null, are set on whichever builder was chosen.
        builder.a(impl.linkUri())
        builder.setExtras(extras)
        return ViewCompat.performReceiveContent(editText, builder.build()) == null
    }

    /**
     * Turns an integer id into its entity by wrapping it in a ServerId and looking it up in the
     * index; a non-Int or null value fails at the cast.
     */
    override fun convert(value: Any?): Any? {
        val index = target as MetroEntityIndex
        val id = value as Int
        return index.findEntity(ServerId(id))
    }

    /**
     * The provider's result is returned unchanged as the outcome of the critical section.
     */
    override fun execute(): Any? = (target as TaskProvider).provide()

    /**
     * Schedules the check on the camera's executor c and returns a label the futures adapter uses
     * to describe the future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val camera = target as Camera2CameraImpl
        try {
            camera.c.execute(v0_2(13, camera, completer))
        } catch (e: RejectedExecutionException) {
            // A shut-down executor rejects the task, so the completer is failed here, and the
            // future still completes instead of waiting forever.
            completer.setException(RuntimeException("Unable to check if MeteringRepeating is attached. Camera executor shut down."))
        }
        return "isMeteringRepeatingAttached"
    }

    /**
     * Kind 5 renders the view state's content, and every other kind submits the fragment's field
     * values; both report true.
     */
    override fun invoke(value: Any?): Boolean {
        when (kind) {
            5 -> {
                val state = target as ViewState
                (value as Renderer).render(state.content)
            }
            else -> {
                val fragment = target as InputFieldsInstructionsFragment
                val listener = value as InputFieldsInstructionsFragment.Listener
                val tag = fragment.tag
                val instructions = fragment.instructions
                val childCount = fragment.fieldsContainer.childCount
                val values = ArrayList<InputFieldValue>(childCount)
                // Children are read in order and each must be an InputFieldView; null values are
                // skipped, so three fields with one empty value give a list of two.
                for (i in 0 until childCount) {
                    val fieldValue = (fragment.fieldsContainer.getChildAt(i) as InputFieldView).currentValue()
                    if (fieldValue != null) {
                        values.add(fieldValue)
                    }
                }
                listener.onInputFieldsSubmitted(tag, instructions, values)
            }
        }
        return true
    }

    /**
     * Completion fires on success and on failure alike, so kinds 7, 22 and the default run in both
     * cases; only kind 2 tells them apart.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            2 -> {
                if (task.isSuccessful) {
                    Logger.info("NavigableManager", "Un-registering critical area geofences succeeded.")
                } else {
                    // The failure is both recorded as a crash report and logged with its
                    // exception.
                    CrashReporter.getInstance().recordException(task.exception)
                    Logger.error("NavigableManager", task.exception, "Un-registering critical area geofences failed.")
                }
            }
            // The resource is closed whatever the task's outcome.
            7 -> (target as CloseableResource).close()
            22 -> (target as PurchaseFragment).swipeRefreshLayout.setRefreshing(false)
            else -> (target as TodBookingOrderViewModel).loadingState.set(false)
        }
    }

    override fun onFailure(e: Exception) {
        when (kind) {
            // The rewarded-ad failure is logged, and the dialog is shown with a null tag.
            21 -> {
                val fragment = target as AdsSectionFragment
                Logger.warn("AdsSection", "Failed to load the rewarded ad!")
                fragment.showDialog(ErrorDialogs.create(fragment.requireContext(), null, e))
            }
            else -> {
                val fragment = target as ProfileFragment
                // The profile error dialog carries the tag "getProfilesErrorTag".
                fragment.showDialog(ErrorDialogs.create(fragment.requireContext(), "getProfilesErrorTag", e))
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                val activity = target as MapWalkingDirectionsActivity
                val address = result as AddressResult
                val resolved = address.resolved
                // The resolved address is used when there is one; otherwise it falls back to the
                // address that was asked for.
                activity.destination = resolved ?: address.requested
            }
            3 -> {
                val screen = target as ScreenFragment
                val pair = result as ValuePair<*, *>
                // Only the pair's second element is used, and it must be an AnalyticsEvent.
                screen.submitEvent(pair.second as AnalyticsEvent)
            }
            4 -> {
                val presenter = target as PaymentPresenter
                val method = result as PaymentMethod
                val instructions = presenter.paymentInstructions
                val activity = presenter.cytadexActivity
                // Without an activity nothing is reported or notified, and the chosen method is
                // dropped.
                if (activity != null) {
                    val builder = AnalyticsEvent.Builder(AnalyticsEventKey.SET_CREDIT_CARD_RESULT)
                    builder.putBoolean(AnalyticsAttributeKey.SUCCESS, true)
                    presenter.submitEvent(builder.build())
                    val marketingBuilder = MarketingEvent.Builder("payment_method_tap")
                    marketingBuilder.put(instructions.paymentContext, "payment_context")
                    marketingBuilder.send(activity)
                    val listenerClass = ClearanceProvider.Listener::class.java
                    val providerType = instructions.provider.details.type
                    // The provider type and the chosen method go to callbacks registered under the
                    // ClearanceProvider.Listener class.
                    presenter.notifyCallbacks(listenerClass, e0_2(7, providerType, method))
                }
            }
            6 -> {
                val fragment = target as MotQrViewerFragment
                val activations = result as List<MotActivation>
                // Nothing happens when the fragment has no activity; an empty activation list
                // closes the activity, since there is nothing to show.
                if (fragment.cytadexActivity != null) {
                    if (CollectionUtils.isEmpty(activations)) {
                        fragment.cytadexActivity?.finish()
                    } else {
                        fragment.activations = activations
                        val stationInfo = (CollectionUtils.first(activations) as MotActivation).stationInfo
                        // The station name comes from the first activation only, and a missing
                        // station info or an unresolved stop ref gives a null name.
                        val stop: TransitStop? = if (stationInfo != null) stationInfo.stopRef.get() else null
                        val stationName = stop?.name
                        fragment.qrView.setStationName(stationName)
                        // Each activation becomes one QR code, in list order.
                        val qrCodes = ListUtils.convert(activations, null, IndexedConverter(15))
                        fragment.qrView.setQrCodes(qrCodes)
                        val activation = CollectionUtils.first(activations) as MotActivation
                        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                        builder.putString(AnalyticsAttributeKey.TYPE, "mot_activation_qr_viewer_station_inspection_impression")
                        // The impression event uses the first activation's id and agency but the
                        // full count, so three activations report COUNT 3 with the first one's id.
                        builder.putServerId(AnalyticsAttributeKey.ID, activation.id)
                        builder.putInt(AnalyticsAttributeKey.COUNT, activations.size)
                        val agencyRef: DbEntityRef<TransitAgency>? = activation.agencyRef
                        builder.putServerId(AnalyticsAttributeKey.AGENCY_ID, agencyRef?.serverId)
                        builder.putOptional(AnalyticsAttributeKey.AGENCY_NAME, activation.agencyName())
                        fragment.submitEvent(builder.build())
                    }
                }
            }
            // Kind 9 passes the result on unchanged to target.
            9 -> (target as x_2).invoke(result)
            18 -> {
                val view = target as TextView
                val descriptor = result as LocationDescriptor
                view.text = descriptor.displayName()
            }
            else -> {
                val fragment = target as MicroMobilityActionFragment
                val buffer = result as ByteBuffer
                val reader = BufferReader(buffer)
                val serviceId = fragment.serviceId
                // The action runs only when both serviceId and action are set; otherwise the
                // buffer is ignored.
                if (serviceId != null) {
                    val action = fragment.action
                    if (action != null) {
                        fragment.performAction(serviceId, action, reader)
                    }
                }
            }
        }
    }

    /**
     * Works as a filter that keeps only values that are not already present; it returns false for
     * a duplicate.
     */
    override fun accept(value: Any?): Boolean {
        when (kind) {
            15 -> {
                val subscriber = target as SubscriptionRegistry.Subscriber
                val candidate = value as SubscriptionRegistry.Subscription
                val subscriptions = subscriber.owner.subscriptions
                var found = false
                // A null subscription collection counts as holding no match, so the candidate is
                // kept.
                if (subscriptions != null) {
                    for (subscription in subscriptions) {
                        // Matching compares key ids with equals, and the first match ends the
                        // search.
                        if (subscription.key.id.equals(candidate.key.id)) {
                            found = true
                            break
                        }
                    }
                }
                return !found
            }
            else -> return !(target as ArrayList<*>).contains(value as FavoriteStop)
        }
    }

    /**
     * Turns the previous task's result into the next task: kinds 11 and 12 pick one item or fail,
     * and the default starts a server request.
     */
    override fun then(result: Any?): Task<Any?> {
        when (kind) {
            11 -> {
                val ticketId = target as TicketId
                val tickets = (result as WalletHistory).tickets
                val ticket = tickets?.firstOrNull { ticketId.equals(it.id) }
                return if (ticket != null) {
                    Tasks.forResult<Any?>(ticket)
                } else {
                    // A missing ticket, including a null ticket list, becomes a failed task, so
                    // the chain's failure listeners receive the exception.
                    Tasks.forException<Any?>(ApplicationBugException("Couldn't find history user wallet ticket with id: $ticketId"))
                }
            }
            12 -> {
                val providerId = target as ServerId
                val infos = (result as WalletResponse).validationInfos
                // The first validation info whose providerId equals target wins; a null list gives
                // no match.
                val info: ValidationInfo? = infos?.firstOrNull { providerId == it.providerId }
                return if (info != null) {
                    Tasks.forResult<Any?>(info)
                } else {
                    Tasks.forException<Any?>(ApplicationBugException("Couldn't find validation info of provider with id: $providerId"))
                }
            }
            else -> {
                val purchaseIntent = target as MicroMobilityPurchaseIntent
                val context = result as RequestContext
                val service: ExecutorService = CytadexExecutors.IO
                // The request is built from the previous step's context, two string resources for
                // the server and API paths, a true flag and the PurchaseIntentResponse class.
                val request = ServerRequest(
                    context,
                    R.string.server_path_app_server_secured_url,
                    R.string.api_path_micro_mobility_purchase_intent,
                    true,
                    PurchaseIntentResponse::class.java,
                )
                // The body and the tracer are set before submission, because Tasks.call may run
                // the request on the IO executor right away.
                val intent: MVMicroMobilityPurchaseIntent = purchaseIntent.toProtocol(request)
                request.requestBody = MVMicroMobilityPurchaseIntentRequest(intent)
                request.tracer = RequestTracer(context, "micro_mobility_purchase_intent")
                // The returned task finishes with the request's result, or fails with any
                // exception it throws.
                return Tasks.call(service, request) as Task<Any?>
            }
        }
    }
}
