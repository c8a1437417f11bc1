/*
 * Implements many unrelated callback interfaces in one class, where each callback casts the stored
 * target to the type it expects and calls into it. For interfaces that serve several behaviours
 * (completion, success, failure, conversion, success continuation, activity results), the tag
 * chooses the branch, and the else branch catches every tag not listed. Both target and tag are
 * fixed at construction, so a tag must be paired with a target of the matching type, or the cast
 * throws ClassCastException. The class keeps no state of its own; all reads and writes go to the
 * target or to the callback's argument.
 */
package app.callbacks3

import accessibility.AccessibilityUtils
import activityresult.ActivityResultHandler
import ads.AdWrapper
import ads.MobileAdsManager
import android.app.Activity
import android.hardware.camera2.CameraCharacteristics
import android.webkit.WebChromeClient
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import camera.CameraController
import cameracompat.CharacteristicsCompat
import app.payment.token.WebInstructionsResponse
import cardweb.CardWebFragment
import cardweb.InspectorClient
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.FirebaseException
import com.belsavik.justride.sdk.jobs.Job
import com.belsavik.justride.sdk.jobs.JobResult
import com.belsavik.justride.sdk.jobs.barcode.GetBarcodeJob
import com.cytadex.CytadexActivity
import com.cytadex.CytadexExecutors
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.itinerary.view.NextArrivalsView
import com.cytadex.app.mot.purchase.model.MotQrCodeTrip
import com.cytadex.app.stopdetail.StopSectionAdapter
import com.cytadex.app.tod.shuttle.model.TodShuttlePattern
import com.cytadex.app.tod.shuttle.model.TodShuttleSchedule
import com.cytadex.app.tod.shuttle.model.TodShuttleTrip
import com.cytadex.commons.request.BadResponseException
import com.cytadex.commons.utils.UiUtils
import com.cytadex.database.DbEntityRef
import com.cytadex.micromobility.MicroMobilityRideActivity
import com.cytadex.micromobility.purchase.step.MicroMobilityPurchaseStepResult
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.paymentmethod.PaymentMethod
import com.cytadex.payment.account.profile.PaymentAccountEditProfileActivity
import com.cytadex.request.RequestContext
import com.cytadex.dordenex.ServiceAlert
import com.cytadex.ticketing.purchase.itinerary.TicketItineraryLegMissingFare
import com.cytadex.ticketing.purchase.itinerary.TicketItineraryLegPurchasableFare
import com.cytadex.ticketing.purchase.itinerary.additions.option.RalvaZoOptionItem
import com.cytadex.ticketing.validation.TicketValidationActivity
import com.cytadex.tracing.RequestTracer
import com.cytadex.transit.Schedule
import com.cytadex.transit.TransitLine
import com.cytadex.util.time.Time
import com.cytadex.view.ScheduleView
import com.cytadex.view.TransitLineListItemView
import com.tranzmate.cytadex.protocol.ticketingV2.MVTicketingItineraryFare
import com.tranzmate.cytadex.protocol.ticketingV2.MVTicketingItineraryLegFare
import com.tranzmate.cytadex.protocol.ticketingV2.MVTicketingItineraryLegFareType
import com.tranzmate.cytadex.protocol.ticketingV2.MVTicketingItineraryMissingFare
import com.tranzmate.cytadex.protocol.tod.shuttles.MVTodShuttleTrip
import commons.Condition
import utils.ContextColorUtils
import components.Component
import components.ComponentHolder
import analytics.AnalyticsEvent
import events.AnalyticsFormat
import app.callback.ForwardingCallback
import collections.Converter
import functions.Predicate
import functions.ThrowingConverter
import futures.AsyncFunction
import guard.ExecutionGuard
import logging.Logger
import micromobility.RideController
import micromobilityui.RideFragment
import com.sanjuan.redtulum.R
import paymentcontacts.AccountContactsFragment
import paymentmethods.PaymentMethodFragment
import paymentreceive.PaymentReceiveFragment
import providers.DeferredProvider
import providers.Provider
import receipts.ReceiptFactory
import requests.ServerRequest
import requests.ServerResponse
import scheduling.WorkScheduler
import app.callbacks4.ServiceAlertGotItDialog
import shuttles.ShuttleMetadata
import splashscreen.SplashScreen
import suppliers.ValueSupplier
import ticketing.FareContext
import ticketingprotocol.TicketingProtocol
import tickets.TicketsFragment
import tokens.TokenLoader
import ralvazo.RalvaZoItemFragment
import web.WebFragment
import workfutures.FutureAdapter
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A single implementation of many callback interfaces. The [tag] selects which behaviour a callback performs.
 */
class CallbackDispatcher(

    /**
     * The object the selected callback acts on.
     */
    @JvmField val target: Any,

    /**
     * A tag that will identify which callback we are dispatching.
     */
    @JvmField val tag: Int,
) : Continuation<Any?, Any?>, OnCompleteListener<Any?>, OnFailureListener, OnSuccessListener<Any?>, Condition,
    Job<Any?>, SuccessContinuation<Any?, Any?>, Converter, CallbackToFutureAdapter.Resolver<Any?>,
    ActivityResultHandler, Predicate, ThrowingConverter, ExecutionGuard.Section, DeferredProvider.Handler,
    SplashScreen.KeepCondition, AsyncFunction, ValueSupplier, SwipeRefreshLayout.OnRefreshListener,
    ScheduleView.Listener {

    /**
     * Swipe-to-refresh triggers a tickets reload, always passing true.
     */
    override fun onRefresh() =
        (target as TicketsFragment).refresh(true)

    /**
     * Ignores the incoming task and always returns an already-completed Task: either the cached
     * token when it is still fresh enough, or a result carrying a fixed token string plus an
     * error.
     */
    override fun then(task: Task<Any?>): Any? {
        val appCheck = target as AppCheck
        val cachedToken = appCheck.cachedToken
        if (cachedToken != null) {
            // Expiry is the receive time plus the lifetime. For example, received at 1,000,000 ms
            // with a lifetime of 600,000 ms gives 1,600,000; at 1,200,000 ms the remaining 400,000
            // ms exceeds the margin, so the token is reused, but at 1,400,000 ms only 200,000 ms
            // remain and the fallback is returned.
            val expiresAt = cachedToken.receivedAtMillis + cachedToken.expiresInMillis
            // Reuse the cached token while it stays valid for more than five minutes
            if (expiresAt - System.currentTimeMillis() > 300000L) {
                val token = Preconditions.checkNotNull(appCheck.cachedToken)
                return Tasks.forResult(AppCheckTokenResult(token.token, null))
            }
        }
        // The error is carried inside the result of a successful Task, so callers see completion
        // rather than failure and must inspect the result's error.
        val error = FirebaseException("No AppCheckProvider installed.")
        return Tasks.forResult(AppCheckTokenResult("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", Preconditions.checkNotNull(error)))
    }

    /**
     * Membership is decided only by server id, so two refs with the same server id both count as
     * contained.
     */
    override fun containsStop(stopRef: Any?): Boolean {
        val adapter = target as StopSectionAdapter
        return adapter.filter.serverIds.contains((stopRef as DbEntityRef<*>).serverId)
    }

    override fun onComplete(task: Task<Any?>) {
        when (tag) {
            1 -> {
                val dialog = target as ServiceAlertGotItDialog
                // A failed task or a null result dismisses the dialog instead of populating it.
                if (task.isSuccessful && task.result != null) {
                    val alert = task.result as ServiceAlert
                    dialog.serviceAlert = alert
                    val builder = AnalyticsEvent.Builder(AnalyticsEventKey.SERVICE_ALERT_SHOWN)
                    // The analytics attributes are read back from the alert just stored on the
                    // dialog, so they describe the same alert that is rendered below.
                    builder.putOptional(AnalyticsAttributeKey.SERVICE_ALERT_TYPE, AnalyticsFormat.format(dialog.serviceAlert?.status?.type))
                    builder.putOptional(AnalyticsAttributeKey.ALERT_ID, dialog.serviceAlert?.id)
                    dialog.submitAnalytics(builder.build())

                    val status = alert.status
                    // The header colour comes from resolving the status type's theme attribute
                    // against the status view's context.
                    val color = ContextColorUtils.resolveAttribute(dialog.statusItemView.context, status.type.colorAttrId).data
                    dialog.headerView.setBackgroundColor(color)
                    dialog.statusItemView.setIcon(status.type.iconResId)
                    val statusText = status.text
                    dialog.statusItemView.setText(statusText)
                    val description = alert.description
                    UiUtils.setOptionalText(dialog.descriptionView, description)
                    // The accessibility description joins status text and description, so a screen
                    // reader announces both as one.
                    dialog.view?.contentDescription = AccessibilityUtils.combine(statusText, description)
                    dialog.onAlertShown()
                } else {
                    // Uses the state-loss-tolerant dismissal so it does not throw if the dialog's
                    // state was already saved when the task finished.
                    dialog.dismissAllowingStateLoss()
                }
            }
            // Tags 12 and 18 reload or refresh regardless of whether the task succeeded.
            12 -> (target as PaymentReceiveFragment).reload()
            18 -> (target as RideController).refresh()
            else -> {
                // Every other tag only hides the progress indicator on the ride activity.
                val activity: CytadexActivity = target as MicroMobilityRideActivity
                activity.hideProgress()
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (tag) {
            3 -> {
                val target = target as PaymentMethodFragment
                val result = result as PaymentMethod
                // Pairs the loaded payment method with the account the fragment already holds.
                target.onPaymentMethodLoaded(target.paymentAccount, result)
            }
            20 -> {
                val target = target as TicketValidationActivity
                val receiptFactory = result as ReceiptFactory
                // Progress is hidden before the receipt fragment, built from the activity's own
                // ticket info, replaces the receipt container.
                target.hideProgress()
                val fragment: Fragment = receiptFactory.createFragment(target.ticketInfo)
                val supportFragmentManager = target.supportFragmentManager
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.ticket_receipt_content, fragment, null)
                transaction.commit()
            }
            24 -> {
                val adsManager = target as MobileAdsManager
                val adRef = result as AdWrapper
                Logger.debug("MobileAdsManager", "onAdRefLoaded: adUnitId=%s, adId=%s", adRef.adUnitId, adRef.adId)
                val adUnitId = adRef.adUnitId
                // put returns the ad previously stored under the same ad unit id, so at most one
                // ad per unit stays in the map.
                val oldAd = adsManager.loadedAds.put(adUnitId, adRef) as AdWrapper?
                if (oldAd != null) {
                    // A replaced ad is released off the main thread on the computation executor,
                    // wrapped as a one-element collection.
                    CytadexExecutors.COMPUTATION.execute(MobileAdsManager.ReleaseAdsTask(adsManager.context, Collections.singleton(oldAd)))
                }
                // The loaded notification is queued after the map has been updated, so it runs
                // with the new ad already stored.
                CytadexExecutors.COMPUTATION.execute(MobileAdsManager.AdLoadedTask(adUnitId))
            }
            26 -> {
                val target = target as PaymentAccountEditProfileActivity
                val pa = result as PaymentAccount
                // A null profile set is treated as empty; when no profile matches the activity's
                // profile id, an error is shown instead of content.
                val profile = (pa.profiles ?: emptySet()).firstOrNull {
                    target.profileId == (it.definition.id)
                }

                if (profile != null) {
                    target.profile = profile
                    val builder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                    builder.putString(AnalyticsAttributeKey.TYPE, "payment_account_edit_profile_impression")
                    builder.put(AnalyticsAttributeKey.ID, target.profileId)
                    builder.putValue(AnalyticsAttributeKey.STATUS, profile.status)
                    // The impression event is reported before the content is made visible.
                    target.reportEvent(builder.build())

                    target.showContent(true)
                } else {
                    target.showError(null)
                }
            }
            else -> {
                val target = target as CardWebFragment
                val result = result as WebInstructionsResponse
                val url = result.url
                val instruction = result.instruction
                val headers = result.headers
                // The web view is configured only while the fragment has a view; otherwise the
                // response is ignored.
                if (target.view != null) {
                    // A new client is installed for each load so it carries this response's
                    // instruction, and the headers go with the URL request.
                    val webViewClient = InspectorClient(target, instruction)
                    target.webView.webViewClient = webViewClient
                    target.webView.loadUrl(url, headers)
                }
            }
        }
    }

    /**
     * Ignores the input and returns a future resolved by a ForwardingCallback built from the
     * controller's current capture session and the fixed value 16.
     */
    override fun apply(input: Any?): ListenableFuture<Any?> {
        val captureSession = (target as CameraController.OpenRequest).controller.captureSession
        return CallbackToFutureAdapter.getFuture(ForwardingCallback(captureSession, 16))
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>) =
        run {
            // Stores the completer on the holder so the holder can complete the future later; the
            // returned string serves as the future's debug label.
            val target = target as FutureAdapter.Holder
            target.completer = completer
            "SettableFuture hashCode: ${target.hashCode()}"
        }

    /**
     * Reads the flag's current value on every call, so changes made elsewhere take effect on the
     * next check.
     */
    override fun isFlagSet() =
        (target as AtomicBoolean).get()

    /**
     * Runs the barcode job synchronously and exposes its result under the generic Job type through
     * an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun execute() =
        (target as GetBarcodeJob).execute() as JobResult<Any?>

    override fun onFailure(e: Exception) {
        when (tag) {
            2 -> {
                (target as TokenLoader).state.update(null)
            }
            else -> (target as RideFragment).showResult(false, e, null)
        }
    }

    override fun invoke(item: Any?): Boolean {
        (item as RalvaZoItemFragment).onOptionSelected(target as RalvaZoOptionItem)
        return true
    }

    override fun runGuarded(): Any? {
        (target as WorkScheduler).store.clear()
        return null
    }

    override fun convert(result: Any?): Any? =
        when (tag) {
            10 -> {
                val legSchedule = target as NextArrivalsView.LegSchedule
                val time = result as Time
                // Builds a new leg schedule for the same leg from the time, keeping whether that
                // time is real-time.
                NextArrivalsView.LegSchedule(legSchedule.leg, Schedule.fromTime(time), time.isRealTime())
            }
            7 -> {
                val target = target as ShuttleMetadata
                val shuttleTrip = result as MVTodShuttleTrip
                val shuttleTripId = shuttleTrip.tripId
                // A trip referring to a pattern absent from the metadata is rejected as a bad
                // response.
                val pattern = target.patterns[shuttleTrip.patternId] as TodShuttlePattern?
                    ?: throw BadResponseException(String.format("Pattern(%1\$s) not found in meta data while decoding shuttle trip(%2\$S)", shuttleTrip.patternId, shuttleTripId))
                val departureTime = shuttleTrip.departure

                val arrivalsIntervals = shuttleTrip.arrivalsIntervals
                val stopCount = pattern.stops.size
                val arrivalsInterval = arrivalsIntervals.size
                // There must be one interval between each pair of consecutive stops, e.g. 4 stops
                // need 3 intervals; a pattern with no stops would need -1 and therefore always
                // fails here.
                if (arrivalsInterval != stopCount - 1) {
                    throw BadResponseException("number of arrivalsIntervals($arrivalsInterval) does not match number of stops in the pattern($stopCount) - 1")
                }

                val stopArrivalTimes = LongArray(stopCount)
                stopArrivalTimes[0] = departureTime
                // Arrival times accumulate from the departure, converting each interval from
                // seconds to milliseconds. For example, departure 1,000,000 ms with intervals [60,
                // 120] gives 1,000,000, 1,060,000 and 1,180,000.
                for (i in 0 until arrivalsInterval) {
                    stopArrivalTimes[i + 1] = stopArrivalTimes[i] + TimeUnit.SECONDS.toMillis(arrivalsIntervals[i].toLong())
                }
                val schedule = TodShuttleSchedule(stopArrivalTimes)
                // An unset lock time is stored as -1.
                TodShuttleTrip(shuttleTripId, pattern, schedule, if (shuttleTrip.isSetLockTime()) shuttleTrip.lockTime else -1L, shuttleTrip.inaccurateTimes)
            }
            else -> {
                val target = target as FareContext
                val ticketFareRequest = result as MVTicketingItineraryFare
                // The fare is a union with two accepted branches: a purchasable fare or a missing
                // fare; anything else throws.
                if (ticketFareRequest.isSetFare()) {
                    // Checks that the set field really is FARE before taking the untyped field
                    // value and casting it.
                    if (ticketFareRequest.getSetField() != MVTicketingItineraryFare._Fields.FARE) {
                        throw RuntimeException("Cannot get field 'fare' because union is currently set to "
                            + (ticketFareRequest.getSetField() as MVTicketingItineraryFare._Fields).getFieldName())
                    }
                    val legFare = ticketFareRequest.getFieldValue() as MVTicketingItineraryLegFare
                    val fare = TicketingProtocol.toTicketFare(target, legFare.fare)
                    // Only the PURCHASABLE and INCLUDED leg fare types are mapped; any other type
                    // throws.
                    val type = when (legFare.type) {
                        MVTicketingItineraryLegFareType.PURCHASABLE -> TicketItineraryLegPurchasableFare.Type.PURCHASABLE
                        MVTicketingItineraryLegFareType.INCLUDED -> TicketItineraryLegPurchasableFare.Type.INCLUDED
                        else -> throw IllegalStateException("Unknown purchasable fare type")
                    }

                    TicketItineraryLegPurchasableFare(fare, type)
                } else if (ticketFareRequest.isSetMissingFare()) {
                    if (ticketFareRequest.getSetField() != MVTicketingItineraryFare._Fields.MISSING_FARE) {
                        throw RuntimeException("Cannot get field 'missingFare' because union is currently set to "
                            + (ticketFareRequest.getSetField() as MVTicketingItineraryFare._Fields).getFieldName())
                    }
                    val missing = ticketFareRequest.getFieldValue() as MVTicketingItineraryMissingFare
                    TicketItineraryLegMissingFare(missing.fareName)
                } else {
                    // A union with neither branch set is rejected.
                    throw IllegalStateException("Unknown leg fare: $ticketFareRequest")
                }
            }
        }

    @Suppress("UNCHECKED_CAST")
    override fun then(result: Any?): Task<Any?> =
        when (tag) {
            // Picks the first trip whose transit line equals the target line; a null list or no
            // match yields a cancelled task rather than a failure.
            6 -> {
                val line = target as TransitLine
                val trips = result as List<MotQrCodeTrip>?
                trips?.firstOrNull { line == it.transitLine }?.let { mqt -> Tasks.forResult<Any?>(mqt) }
                    ?: Tasks.forCanceled()
            }
            else -> {
                // Any other tag builds a secured purchase-step-complete request, lets the step
                // result fill it, attaches a tracer, and runs it on the IO executor.
                val purchaseResult = target as MicroMobilityPurchaseStepResult
                val requestContext = result as RequestContext
                val executor: ExecutorService = CytadexExecutors.IO
                val request = ServerRequest(requestContext, R.string.server_path_app_server_secured_url,
                    R.string.api_path_micro_mobility_purchase_step_complete, true, ServerResponse::class.java)
                purchaseResult.applyTo(request)
                request.tracer = RequestTracer(requestContext, "micro_mobility_step_completed")
                // The request is handed to Tasks.call as the callable, so its outcome becomes the
                // returned task's result or failure.
                Tasks.call(executor, request) as Task<Any?>
            }
        }

    /**
     * Once the provider is available, its value is stored in the holder's component slot.
     */
    override fun onProviderAvailable(provider: Provider) = run {
        (target as ComponentHolder).component.set((provider.get() as Component))
    }

    /**
     * Forwards the new schedule to the list item view.
     */
    override fun onScheduleChanged(state: ScheduleView.State) = run {
        (target as TransitLineListItemView).setSchedule(state.schedule)
    }

    /**
     * Reads whether a flash is available from the camera characteristics wrapper on every call.
     */
    override fun get() =
        (target as CharacteristicsCompat).get(CameraCharacteristics.FLASH_INFO_AVAILABLE)

    override fun onActivityResult(result: Any?) {
        when (tag) {
            9 -> {
                val target = target as AccountContactsFragment
                val existingContacts = target.contactIds
                val result = result as ActivityResult
                // Contacts are updated only when the activity returned RESULT_OK together with
                // data.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        // A missing extra becomes an empty list, which still clears the existing
                        // contacts.
                        val contacts: List<String> = data.getStringArrayListExtra("contactIds") ?: emptyList()
                        existingContacts.clear()
                        existingContacts.addAll(contacts)
                        // The shown count is the number of stored ids, e.g. 2 returned ids
                        // show "2".
                        val count = existingContacts.size.toString()
                        target.itemView.setAccessoryText(count)
                        if (contacts.isNotEmpty()) {
                            // The toast appears only when ids were returned, and the plural form
                            // follows their count.
                            Toast.makeText(target.requireContext(), target.resources.getQuantityString(R.plurals.payment_account_contacts_addition, contacts.size), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            else -> {
                val target = target as WebFragment
                val result = result as ActivityResult
                // getAndSet(null) takes the pending file chooser callback exactly once, so a later
                // result cannot deliver to it again.
                val callback = target.fileChooserCallback.getAndSet(null)
                if (callback != null) {
                    callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data))
                }
            }
        }
    }
}
