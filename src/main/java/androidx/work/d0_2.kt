/*
 * Bundles many small callbacks into one class: each instance holds two captured values and an
 * integer kind, and whichever callback interface the caller plugs it into casts those two values
 * to the types that callback needs. The callbacks cover camera-frame analysis, Play Services task
 * listeners and continuations, remote-config fetch status bookkeeping, default payment method
 * syncing, support request creation, menu and stepper events, and a future adapter that runs a
 * function on an executor. Only onFailure, invoke and then(result) branch on kind, and every other
 * method ignores it. A wrong pairing of kind, target and owner therefore shows up as a
 * ClassCastException only when the callback fires. No state is shared between calls beyond the
 * three constructor values.
 */
package androidx.work

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.util.SparseArray
import android.view.MenuItem

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.v0_2

import camera.CameraFrame
import camera.FrameAnalysisUseCase

import collections.CollectionUtils
import collections.Converter
import collections.IterableUtils

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_vision_common.zzms
import com.google.android.gms.internal.mlkit_vision_common.zzmu
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.cytadex.CytadexActivity
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.CytadexExecutors
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.help.feedback.FeedbackFormActivity
import com.cytadex.app.tod.shuttle.model.TodShuttleStop
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.request.BadResponseException
import com.cytadex.commons.request.ServerException
import com.cytadex.design.view.NumericStepperView
import com.cytadex.home.lines.search.LineSearchFragment
import com.cytadex.location.LocationSettingsCheck
import com.cytadex.location.LocationSettingsFixer
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.paymentmethod.PaymentMethod
import com.cytadex.payment.account.paymentmethod.PaymentMethodId
import com.cytadex.payment.clearance.ClearanceProvider
import com.cytadex.payment.clearance.ClearanceProviderType
import com.cytadex.request.RequestContext
import com.cytadex.ticketing.activation.TicketActivation
import com.cytadex.ticketing.purchase.cart.CartItem
import com.cytadex.ticketing.purchase.cart.PurchaseCartConfirmationActivity
import com.cytadex.ticketing.purchase.extrainfo.split.PurchaseSplitActivity
import com.cytadex.ticketing.ticket.TicketId
import com.cytadex.util.CurrencyAmount
import com.cytadex.util.ParcelableMemRef
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.payments.MVDefaultPaymentMethodRequest
import com.tranzmate.cytadex.protocol.tod.shuttles.MVTodShuttlePattern

import commons.AppUtils
import commons.Callback
import commons.StringUtils

import completion.CompleteCallback

import components.ComponentLookup
import components.ComponentSpec
import components.InstanceFactory

import continuations.ResultContinuation

import app.base.MetroContext

import detection.ImageDetector

import app.request.ErrorDialogs

import analytics.AnalyticsEvent

import feedback.FeedbackForm

import helpdesk.ZendeskHelper

import java.io.IOException
import java.nio.Buffer
import java.util.Date
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

import listeners.SuccessCallback

import loaders.FareLoadTask

import mappers.ItemMapper

import mot.ExitStationExplanationDialog
import mot.ExitStationListener

import payments.DefaultPaymentMethodServerRequest
import payments.DefaultPaymentMethodServerResponse
import payments.PaymentProtocolConverters

import perf.TracedFragment

import plus.MoovitPlusStatus

import recents.RecentLinesStore

import requests.RequestTracker


import runnables.FlagRunnable

import scanner.ScannerFragment

import screens.ErrorAwareFragment

import selection.FareSelection

import split.SplitResult

import sync.SyncGuard

import ticketing.TicketingSession

import upload.EventUploader

import vision.VisionImage

import zendesk.core.AnonymousIdentity
import zendesk.core.Identity
import zendesk.core.Zendesk
import zendesk.support.CreateRequest
import zendesk.support.CustomField
import zendesk.support.ProviderStore

/**
 * kind picks the branch inside the multi-branch methods, while target and owner are cast to
 * different types by each method. An instance is usable only with the callback whose casts match
 * the values it was built with.
 */
class d0_2(
    val kind: Int,
    val target: Any?,
    val owner: Any?
) : CallbackToFutureAdapter.Resolver<Any?>, SuccessContinuation<Any?, Any?>, OnSuccessListener<Any?>,
    androidx.appcompat.widget.d0_2.a_2, NumericStepperView.OnValueChangedListener, OnFailureListener,
    Callback<Any?>, Continuation<Any?, Any?>, Converter<Any?, Any?>, FrameAnalysisUseCase.Analyzer,
    InstanceFactory<Any?>, SyncGuard.CriticalSection<Any?>, OnCompleteListener<Any?> {

    /**
     * Builds the kind-0 instance that attachCompleter expects, with the executor as target and the
     * function as owner. The cast to Lambda makes a function that is not a Kotlin lambda fail here
     * rather than inside attachCompleter.
     */
    constructor(executor: Executor, function: Function0<*>) : this(0, executor, function as Lambda<*>)

    /**
     * Hands a location-settings check result to the captured fixer, together with the captured
     * activity.
     */
    override fun onSuccess(result: Any?) {
        val fixer = target as LocationSettingsFixer
        val act = owner as CytadexBaseComponentActivity
        fixer.onCheckResult(act, result as LocationSettingsCheck.Result)
    }

    /**
     * Routes the new quantity to the cart screen through the adapter's reference to its enclosing
     * activity (this$0). The handling therefore lives in the activity and is keyed by the captured
     * cart item.
     */
    override fun onValueChanged(newVal: Int) {
        val adapter = target as PurchaseCartConfirmationActivity.CartItemsAdapter
        val cItem = owner as CartItem
        PurchaseCartConfirmationActivity.onCartItemQuantityChanged(adapter.`this$0`, cItem, newVal)
    }

    /**
     * Turns one camera frame into a VisionImage and starts detection on the fragment's detector.
     * Success results go to a listener built from the use case and fragment. Early exits and
     * exceptions hand the frame to the same completion callback that the detection task gets.
     */
    override fun analyze(frame: CameraFrame) {
        val fragment = target as ScannerFragment
        val useCase = owner as FrameAnalysisUseCase
        // Without an attached activity there is nothing to scope the success listener to, so the
        // frame is handed off and analysis is skipped.
        val activity: FragmentActivity = fragment.activity ?: return closeFrame(frame)
        val image = frame.proxy.getImage() ?: return closeFrame(frame)
        // Any exception thrown while preparing the image first hands the frame off through
        // closeFrame and is then rethrown to the caller.
        try {
        val rotation = frame.info.getRotationDegrees()
        val elapsedRealtime = SystemClock.elapsedRealtime()
        Preconditions.checkNotNull(image, "Please provide a valid image")
        VisionImage.checkRotation(rotation)
        // Only the two formats named in the message pass. Any other format throws
        // IllegalArgumentException, which the catch turns into a frame hand-off plus rethrow.
        Preconditions.checkArgument(
            image.format == 256 || image.format == 35,
            "Only JPEG and YUV_420_888 are supported now"
        )
        val planes = image.planes
        val limit: Int
        val visionImage: VisionImage
        if (image.format == 256) {
            // For an encoded frame the size reported is the byte limit of its single plane.
            limit = image.planes[0].buffer.limit()
            Preconditions.checkArgument(image.format == 256, "Only JPEG is supported now")
            val jpegPlanes = image.planes
            if (jpegPlanes == null || jpegPlanes.size != 1) {
                throw IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane")
            }
            val buffer = jpegPlanes[0].buffer
            (buffer as Buffer).rewind()
            val remaining = buffer.remaining()
            val bytes = ByteArray(remaining)
            buffer.get(bytes)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, remaining)
            val width = bitmap.width
            val height = bitmap.height
            val rotated: Bitmap
            // With no rotation the decoded bitmap is used at its own size. Otherwise it is rotated
            // by the reported degrees with filtering, so a 640x480 frame at 90 degrees becomes
            // 480x640.
            if (rotation == 0) {
                rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height)
            } else {
                val matrix = Matrix()
                matrix.postRotate(rotation.toFloat())
                rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
            }
            visionImage = VisionImage(rotated)
        } else {
            // Each non-null plane is rewound so the detector reads it from the start. Planes with
            // a null buffer are skipped.
            for (plane in planes) {
                if (plane.buffer != null) {
                    (plane.buffer as Buffer).rewind()
                }
            }
            val width = image.width
            val height = image.height
            // Unlike the encoded path, the pixels are not rotated here; the rotation degrees
            // travel with the image instead.
            visionImage = VisionImage(image, width, height, rotation)
            // YUV_420_888 frame size: luma plane plus half of it for chroma
            limit = image.planes[0].buffer.limit() * 3 / 2
        }
        val format = image.format
        val height = image.height
        val width = image.width
        zzmu.zza(zzms.zzb("vision-common"), format, 5, elapsedRealtime, height, width, limit, rotation)
        // Detection runs asynchronously. The success listener is scoped to the activity, so it is
        // dropped if that activity stops. The completion callback gets the frame whether detection
        // succeeds or fails.
        val task = (fragment.detector.value as ImageDetector).process(visionImage) as Task<Any?>
        val onResult = v0_2(4, useCase, fragment)
        task.addOnSuccessListener(activity, SuccessCallback(onResult, 5))
            .addOnCompleteListener(CompleteCallback(frame, 7))
        } catch (e: Exception) {
            closeFrame(frame)
            throw e
        }
    }

    /**
     * Attaches the frame's completion callback to an already-completed task, so early exits and
     * finished detections hand the frame to the same callback.
     */
    private fun closeFrame(frame: CameraFrame) {
        Tasks.forResult<Any?>(null).addOnCompleteListener(CompleteCallback(frame, 7))
    }

    override fun onFailure(e: Exception) {
        when (kind) {
            // Kind 5 ends the captured performance trace with a null result and shows nothing to
            // the user.
            5 -> {
                val fragment = target as TracedFragment
                val trace = owner as com.google.firebase.perf.metrics.Trace
                fragment.onTraceFinished(trace, null)
            }
            else -> {
                // Every other kind builds an error dialog from the exception for the captured
                // activity and shows it through the fragment.
                val fragment = target as ErrorAwareFragment
                val act = owner as CytadexActivity
                val ve = ErrorDialogs.create(act, null, e)
                fragment.showDialog(ve)
            }
        }
    }

    /**
     * Clears the recent-lines store of every line currently in the search adapter when the delete
     * action is picked.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val fragment = target as LineSearchFragment
        val context = owner as Context

        if (item.itemId == R.id.action_delete) {
            val section = fragment.adapter
            // A missing or empty adapter still consumes the delete click, with nothing removed.
            if (section != null && !section.items.isEmpty()) {
                val assignments = CollectionUtils.map(section.items, null, ItemMapper(23))
                val notifier = RecentLinesStore.get(context)
                // The store is loaded before removal so the lines are removed from what is stored.
                // It is saved only when removeLines reports a change, which avoids a write when
                // nothing matched.
                notifier.load()
                if (notifier.store.removeLines(assignments)) {
                    notifier.save()
                }
            }
            return true
        }
        // Other menu ids return false, leaving the click to other handlers.
        return false
    }

    /**
     * Invokes the captured pair on the callback object according to kind. Kind 7 returns false and
     * every other kind returns true.
     */
    override fun invoke(callback: Any?): Boolean {
        when (kind) {
            7 -> {
                val firstAmount = target as CurrencyAmount
                val secondAmount = owner as CurrencyAmount
                val activity = callback as PurchaseSplitActivity
                // The split result pairs each part of the activity with its captured amount. The
                // caller must read "split_ref" from the result intent to get both parts.
                val splitRef = SplitResult(activity.firstPart, firstAmount, activity.secondPart, secondAmount)
                val intent = Intent().putExtra("split_ref", ParcelableMemRef(splitRef))
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
                return false
            }
            8 -> {
                val dialog = target as ExitStationExplanationDialog
                val exit = owner as LatLonE6
                val listener = callback as ExitStationListener
                // The analytics click event is submitted before the listener hears of the
                // confirmed exit station.
                val analytics = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                analytics.with(AnalyticsAttributeKey.TYPE, "mot_exit_station_explanation_confirm_clicked")
                dialog.submit(analytics.build())
                listener.onExitStationConfirmed(exit)
                return true
            }
            9 -> {
                val providerType = target as ClearanceProviderType
                val method = owner as PaymentMethod
                (callback as ClearanceProvider.Listener).onClearanceProviderSelected(providerType, method)
                return true
            }
            else -> {
                val ticketId = target as TicketId
                val value = owner as String
                (callback as TicketActivation.Listener).onTicketActivated(ticketId, value)
                return true
            }
        }
    }

    /**
     * Records the outcome of a remote-config fetch and returns the task unchanged, so later steps
     * still see the original success or failure.
     */
    override fun then(task: Task<Any?>): Any? {
        val handler = target as ConfigFetchHandler
        val date = owner as Date
        val config = handler.h
        if (task.isSuccessful) {
            // A success stores status -1 with the fetch time taken from the captured date. Every
            // write synchronizes on the same object, so concurrent status updates do not
            // interleave.
            synchronized(config.b) {
                config.a.edit().putInt("last_fetch_status", -1).putLong(
                    "last_fetch_time_in_millis",
                    date.time
                ).apply()
            }
        } else {
            val ex = task.exception
            // A failure without an exception writes nothing. A throttled fetch stores status 2,
            // and any other exception stores status 1.
            if (ex != null) {
                if (ex is FirebaseRemoteConfigFetchThrottledException) {
                    synchronized(config.b) {
                        config.a.edit().putInt("last_fetch_status", 2).apply()
                    }
                } else {
                    synchronized(config.b) {
                        config.a.edit().putInt("last_fetch_status", 1).apply()
                    }
                }
            }
        }
        return task
    }

    /**
     * Chains the next task from the previous result according to kind.
     */
    @Throws(ServerException::class, IOException::class)
    override fun then(result: Any?): Task<Any?> {
        val second = owner
        val first = target

        when (kind) {
            1 -> {
                val paymentMethodId = first as PaymentMethodId
                val context = second as RequestContext
                val paymentAccount = result as PaymentAccount

                // The method flagged as default wins. When none is flagged, the first method in
                // the account stands in as the current default.
                var defaultPm = paymentAccount.paymentMethods?.firstOrNull {
                    ((it as PaymentMethod).isDefault)
                } as PaymentMethod?
                if (defaultPm == null) {
                    defaultPm = IterableUtils.first(paymentAccount.paymentMethods) as PaymentMethod?
                }

                val curId: PaymentMethodId? = defaultPm?.id
                // A request is sent only when the wanted id differs from the current one. If the
                // account has no methods, curId is null and the wanted id always triggers a send.
                if (paymentMethodId != curId) {
                    val server = DefaultPaymentMethodServerRequest(
                        context,
                        R.string.server_path_app_server_secured_url,
                        R.string.api_path_default_payment_method,
                        true,
                        DefaultPaymentMethodServerResponse::class.java
                    )
                    server.requestData = MVDefaultPaymentMethodRequest(PaymentProtocolConverters.toProtocol(paymentMethodId))
                    // ServerException or IOException from send propagates out of then and fails
                    // the resulting task.
                    server.send()
                }
                // The task resolves to true whether or not a request was sent.
                return Tasks.forResult<Any?>(true)
            }
            // Files a support request from the feedback form, with an optional resolution text as
            // the previous result.
            13 -> {
                val context: Context = first as FeedbackFormActivity
                val feedback = second as FeedbackForm
                val resolutionValue = result as String?
                val appCtx = context.getApplicationContext()
                val providerStore: ProviderStore? = ZendeskHelper.getProviderStore(appCtx)
                if (providerStore == null) {
                    // With no provider store, nothing is sent and the task resolves to false.
                    return Tasks.forResult<Any?>(false)
                }
                val userName = feedback.userName
                val description = feedback.description
                val email = feedback.email
                val anon: Identity = AnonymousIdentity.Builder()
                    .withNameIdentifier(userName)
                    .withEmailIdentifier(email)
                    .build()
                // The anonymous identity is set on the shared Zendesk instance before the request
                // is created, so the request carries the form's name and email.
                Zendesk.INSTANCE.setIdentity(anon)
                // When a resolution is present, it is appended after the description with the
                // separator. Otherwise the description is sent as is.
                val finalDesc = if (resolutionValue != null) {
                    StringUtils.join(StringUtils.SEPARATOR, description, resolutionValue)
                } else description
                val request = CreateRequest()
                request.setSubject(feedback.subject)
                request.setDescription(finalDesc)
                val categoryTag = feedback.category.getCategoryTypeTag()
                val feedbackTag = feedback.feedbackType.getFeedbackTypeTag()
                val locale = feedback.locale
                val freeAttachments = feedback.attachments.isEmpty()
                val osName = feedback.osName
                // The install age in seconds is floored to whole days, so 200000 seconds gives 2.
                val ageDays = TimeUnit.SECONDS.toDays(
                    AppUtils.getInstallAgeSeconds(appCtx).toLong()
                )
                // A missing carrier is sent as "unknown".
                val carrier = feedback.carrier ?: "unknown"
                val plusTag = if (MoovitPlusStatus.INSTANCE.get(appCtx).isActive()) "moovitplustrue" else "moovitplusfalse"
                val metroManager = appCtx.getSystemService("metro_context") as MetroContext?
                var metroSystemId = "None"
                var lineId: String? = "None"
                var lineClass = "None"
                var metroName: String? = "None"
                // When the metro context service is absent, all four metro fields stay "None".
                if (metroManager != null) {
                    metroSystemId = Integer.toString(metroManager.metroInfo.serverId.id)
                    lineId = metroManager.metroInfo.name
                    lineClass = metroManager.metroInfo.metroClass
                    metroName = metroManager.metroInfo.region
                }
                val osLang = appCtx.getString(R.string.lang_name)
                val deviceName = Build.MANUFACTURER
                val model = Build.MODEL
                // Zendesk ticket custom fields, keyed by field id
                val customFields = listOf<CustomField>(
                    CustomField(28114565L, "android"),
                    CustomField(360003256220L, categoryTag),
                    CustomField(360000412060L, feedbackTag),
                    CustomField(360003055300L, metroSystemId),
                    CustomField(360003055320L, lineId),
                    CustomField(
                        360018202319L,
                        when (lineClass) {
                            "A" -> "metro_class_a"
                            "A+" -> "metro_class_aa"
                            "B" -> "metro_class_b"
                            "C" -> "metro_class_c"
                            "D" -> "metro_class_d"
                            "E" -> "metro_class_e"
                            else -> "None"
                        }
                    ),
                    CustomField(360008147279L, metroName),
                    CustomField(360003055340L, osLang),
                    CustomField(360003055380L, "5.176.1.1744"),
                    CustomField(360007958599L, deviceName),
                    CustomField(360007949040L, model),
                    CustomField(360009691779L, locale),
                    CustomField(
                        360010309499L,
                        if (!freeAttachments) "Yes" else "No"
                    ),
                    CustomField(7180377832338L, osName),
                    CustomField(4505981160978L, ageDays),
                    CustomField(360010135199L, carrier),
                    CustomField(18223859749906L, plusTag)
                )
                request.setCustomFields(customFields)
                if (feedback.attachments.isNotEmpty()) {
                    request.setAttachments(feedback.attachments)
                }
                // The completion source bridges the provider's callback into a task. Its success
                // is then mapped on the computation executor.
                val tcs = TaskCompletionSource<Any?>()
                providerStore.requestProvider().createRequest(request, ZendeskHelper.TaskCallback(tcs))
                return tcs.task.onSuccessTask(CytadexExecutors.COMPUTATION, ResultContinuation(4)) as Task<Any?>
            }
            else -> {
                // Every other kind loads fares on the IO executor, using the RequestContext that
                // the previous task produced.
                val session = first as TicketingSession
                val selection = second as FareSelection
                val context = result as RequestContext
                return Tasks.call(
                    CytadexExecutors.IO,
                    FareLoadTask(context, TicketingSession.createParams(session.config), selection)
                ) as Task<Any?>
            }
        }
    }

    /**
     * The tag leaves the tracker's pending set once the task completes, whether it succeeded or
     * failed.
     */
    override fun onComplete(task: Task<Any?>) {
        val tracker = target as RequestTracker
        val tag = owner as String
        tracker.pendingIds.remove(tag)
    }

    /**
     * Maps a stop id from a shuttle pattern to its stop from the captured metadata.
     */
    override fun convert(input: Any?): Any {
        val stops = target as SparseArray<TodShuttleStop>
        val pattern = owner as MVTodShuttlePattern
        val stopId = input as Int
        val stop = stops.get(stopId)
        if (stop != null) return stop
        // A missing stop aborts decoding with a message naming both ids, so stop 17 absent from
        // pattern 4 reports "Shuttle stop(17) not found ... pattern(4)".
        throw BadResponseException(
            String.format(
                "Shuttle stop(%1\$s) not found in meta data while decoding pattern(%2\$s)",
                stopId,
                pattern.patternId
            )
        )
    }

    /**
     * Records each key's dropped-event count under the invalid-payload reason. The map must hold
     * String keys and Int values, or the casts throw.
     */
    override fun execute(): Any? {
        val uploader = target as EventUploader
        for (e in (owner as HashMap<*, *>).entries) {
            uploader.healthMetrics.recordDroppedEvents(
                e.value as Int,
                LogEventDropped.Reason.INVALID_PAYLOD,
                e.key as String
            )
        }
        return null
    }

    /**
     * Starts the captured function on the captured executor and ties it to the future's completer.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val executor = target as Executor
        val function = owner as Lambda<*>

        val completed = AtomicBoolean(false)

        // The cancellation listener shares the flag and runs directly on the thread that cancels.
        completer.addCancellationListener(FlagRunnable(completed, 5), DirectExecutor.INSTANCE)

        // The same flag and completer are handed to the work posted on the executor, which is the
        // only link between cancellation and that work.
        executor.execute(e0_2(completed, completer, function as Function0<*>))

        // The returned object serves only as the adapter's debug label.
        return Unit
    }

    /**
     * Creates the component through its factory inside a platform trace section named by action.
     */
    override fun create(lookup: ComponentLookup): Any? {
        val action = target as String
        val component = owner as ComponentSpec
        return try {
            // endSection sits in finally, so the trace section is closed even when the factory
            // throws.
            Trace.beginSection(action)
            component.factory.create(lookup)
        } finally {
            Trace.endSection()
        }
    }
}
