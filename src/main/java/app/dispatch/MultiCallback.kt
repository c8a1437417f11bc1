/*
 * Adapts many unrelated callback interfaces onto one class, where each instance holds a payload
 * object and an integer kind fixed at construction. Each interface method casts the payload, and
 * usually its argument, to the types it expects and forwards to them. Methods with a when on kind
 * choose their behaviour by kind; the others treat the payload as one fixed type whatever the kind
 * is. The two constructor fields are the only state, so pairing a kind with the wrong payload
 * fails only at the first cast, with ClassCastException. The largest pieces are a gzip JSON POST
 * upload with redirect handling, a wallet converter that computes a UTC cutoff, and a subscription
 * union converter.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.impl.r0_2
import androidx.camera.core.j_2
import androidx.collection.SimpleArrayMap
import androidx.compose.animation.core.i1_2
import androidx.compose.ui.graphics.colorspace.e_2
import androidx.compose.ui.graphics.colorspace.i_2
import androidx.compose.ui.graphics.colorspace.q_2
import androidx.fragment.app.Fragment
import appconfig.AppConfig
import arrivals.ArrivalsResult
import base.BaseMoovitFragment
import callbacks.SuccessHandler
import capture.CaptureError
import capture.CaptureProcessor
import clicks.ClickDispatcher
import com.braze.models.cards.ICardListener
import com.canhub.cropper.CropImageActivity
import com.canhub.cropper.CropImageView
import com.google.android.gms.cloudmessaging.CloudMessage
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.encoders.EncodingException
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.config.RemoteConfigManager
import com.belsavik.justride.sdk.jobs.Job
import com.belsavik.justride.sdk.jobs.JobResult
import com.belsavik.justride.sdk.models.wallet.TicketSummary
import com.belsavik.justride.sdk.models.wallet.WalletContents
import com.belsavik.justride.sdk.ui.features.ticket_info.TicketInfoPresenter
import com.belsavik.justride.sdk.ui.features.universalticket.UniversalTicketFragment
import com.cytadex.app.home.dashboard.DashboardClickListener
import com.cytadex.app.home.dashboard.FavoriteLocationEditorActivity
import com.cytadex.app.intro.UserCreationFailureActivity
import com.cytadex.app.itinerary.view.NextArrivalsView
import com.cytadex.app.suggestedroutes.SuggestRoutesActivity
import com.cytadex.app.suggestedroutes.TripPlanOptions
import com.cytadex.app.tod.TodAccountFragment
import com.cytadex.app.tod.model.TodDaysOfWeek
import com.cytadex.app.tod.model.TodSubscriptionJourneyInfo
import com.cytadex.app.tod.model.TodSubscriptionOrderInfo
import com.cytadex.app.tod.model.TodSubscriptionShuttleInfo
import com.cytadex.app.tod.model.TodWeeklyShuttleSubscription
import com.cytadex.app.tod.shuttle.model.TodZoneDaySchedule
import com.cytadex.commons.request.BadResponseException
import com.cytadex.design.view.list.ListItemView
import com.cytadex.dynamiclink.DynamicLinkActivity
import com.cytadex.core.model.image.Image
import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg
import com.cytadex.location.LocationSettings
import com.cytadex.location.LocationSettingsFixer
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.settings.PaymentAccountSettingsActivity
import com.cytadex.request.RequestContext
import com.cytadex.transit.LocationDescriptor
import com.cytadex.transit.Schedule
import com.cytadex.util.time.DayTime
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.common.MVDayTime
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodSubscription
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodSubscriptionJourneyInfo
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodSubscriptionOrderInfo
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodSubscriptionShuttleInfo
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodWeeklyShuttleSubscription
import com.tranzmate.cytadex.protocol.tod.shuttles.MVTodZoneDaySchedule
import common.MathUtils
import common.Matcher
import common.Tuple
import config.ConfigKeys
import converters.MultiConverter
import favorites.FavoritesFragment
import func.Action
import collections.CollectionUtils
import collections.Converter
import func.Predicate
import images.ProviderImages
import intro.IntroClickListener
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Calendar
import java.util.HashSet
import java.util.TimeZone
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import jsonenc.EncoderConfig
import jsonenc.JsonEncoder
import jsonenc.JsonObjectWriter
import logging.LogUtil
import logmodel.UploadResult
import mappers.MultiMapper
import receive.ReceiveFragment
import result.ResultHandler
import screens.LoadingScreen
import shuttles.ZoneContext
import app.request.ErrorDialogs
import app.request.CurrencyConverter
import transport.UploadBackend
import updates.UpdateController
import wallet.WalletRepository

/**
 * It can represent (merge) more than one callback type; [kind] selects the behaviour.
 */
class MultiCallback(
    @JvmField val payload: Any?,
    @JvmField val kind: Int
) : OnSuccessListener<Any?>, i_2, Action, ResultHandler, OnFailureListener, Job, Matcher,
    LocationSettings.Callback, SuccessContinuation<Any?, Any?>, ICardListener, r0_2.a_2, Converter, Predicate {

    /**
     * Kind 5 handles an image-pick result for a crop screen; every other kind treats the payload
     * as a FavoritesFragment and opens the location editor. On the crop path, any result code
     * other than RESULT_OK calls r1() on the activity, the same as an OK result that carries no
     * Uri.
     */
    override fun onResult(o: Any?) {
        when (kind) {
            5 -> {
                val cropper = payload as com.canhub.cropper.i_2
                val holder: i1_2 = cropper.b
                val result = o as ActivityResult
                if (result.a == Activity.RESULT_OK) {
                    // The result intent's data Uri is preferred; cropper.e is used only when the
                    // intent or its data is null.
                    val data: Uri? = result.b?.data ?: cropper.e
                    val activity = holder.a as CropImageActivity
                    if (data == null) {
                        activity.r1()
                    } else {
                        // The Uri is stored on the activity before the view starts loading it, so
                        // a null crop view still leaves the chosen Uri recorded.
                        activity.a = data
                        val cropView: CropImageView? = activity.c
                        cropView?.setImageUriAsync(data)
                    }
                } else {
                    (holder.a as CropImageActivity).r1()
                }
            }

            else -> {
                // Reached for any kind other than 5.
                val fragment = payload as FavoritesFragment
                val result = o as ActivityResult
                val resultIntent: Intent? = result.b
                // Both RESULT_OK and a non-null intent are required, so a cancelled search does
                // nothing; a missing "search_result" extra still opens the editor, with a null
                // descriptor.
                if (result.a == Activity.RESULT_OK && resultIntent != null) {
                    val descriptor: LocationDescriptor? =
                        resultIntent.getParcelableExtra<LocationDescriptor>("search_result")
                    val intent: Intent =
                        FavoriteLocationEditorActivity.createIntent(fragment.requireContext(), descriptor)
                    // Launching through the fragment's own launcher delivers the editor's result
                    // back to that fragment.
                    fragment.editorLauncher.launch(intent)
                }
            }
        }
    }

    /**
     * Returns true when the Integer argument is absent from the payload set. A null argument is
     * looked up as a null element, and a non-Int argument throws ClassCastException.
     */
    override fun notInSet(ob: Any?): Boolean {
        val s: HashSet<*> = this.payload as HashSet<*>
        return !s.contains(ob as Int?)
    }

    /**
     * Has three outcomes: an image is handed to the processor; no image with a pending request
     * reports a capture error; no image and no pending request does nothing.
     */
    override fun b(r0: r0_2) {
        val l = payload as CaptureProcessor

        try {
            val mobileImage: j_2? = r0.a()
            if (mobileImage != null) {
                l.onImageAcquired(mobileImage)
                return
            }
            val n = l.currentRequest
            if (n != null) {
                // The error carries the pending request's id so the processor can match it to that
                // request; code 2 is passed through unchanged.
                val error = CaptureError(n.requestId, ImageCaptureException(2, "Failed to acquire latest image", null))
                l.onCaptureError(error)
                return
            }
        } catch (e: IllegalStateException) {
            val n = l.currentRequest
            if (n != null) {
                val error = CaptureError(n.requestId, ImageCaptureException(2, "Failed to acquire latest image", e))
                l.onCaptureError(error)
            }
        }
    }

    /**
     * The fragment arrives as the result object, and the result code i is passed through to fix
     * together with the fragment's activity.
     */
    override fun onLocationSettingsResolved(i: Int, o: Any?) {
        val l = payload as LocationSettingsFixer
        val f = o as BaseMoovitFragment
        l.fix(f.requireCytadexActivity(), f, i, true)
    }

    /**
     * Sends the request's log batch once as a gzip-compressed JSON POST and returns a response
     * holding the status, an optional redirect URL and a next-request delay. It is not part of any
     * implemented interface and ignores kind.
     */
    @Throws(IOException::class)
    fun postRequest(request: UploadBackend.HttpRequest): UploadBackend.HttpResponse {
        val c = payload as UploadBackend

        val url: URL = request.url
        if (Log.isLoggable(LogUtil.tag("CctTransportBackend"), 4)) {
            String.format("Making request to: %s", url)
        }
        val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms (30 s); the read timeout comes from the backend
        // instance.
        connection.connectTimeout = 30000
        connection.readTimeout = c.readTimeout
        connection.doOutput = true
        // Redirects are not followed automatically, so 301, 302 and 307 reach the code below and
        // are returned to the caller with their Location URL.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // The gzip Content-Encoding must match the GZIPOutputStream wrapping the body below, and
        // Accept-Encoding gzip is why the response encoding is checked before parsing.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey: String? = request.apiKey
        // The API key header is sent only when the request has one.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }

        // Failures while sending: connection problems answer 500, encoding or I/O problems 400.
        try {
            // Closing the GZIPOutputStream when its use block ends writes the gzip trailer, so the
            // body is complete only after the inner block exits; the outer block then closes the
            // connection's stream.
            connection.outputStream.use { os ->
                GZIPOutputStream(os).use { gzipOS ->
                    val encoder: JsonEncoder = c.encoder
                    val logBatch = request.logBatch
                    val writer = BufferedWriter(OutputStreamWriter(gzipOS))
                    val config: EncoderConfig = encoder.config
                    // The writer is built from the encoder's own configuration, so the batch uses
                    // the same object and value encoders, fallback and null handling as the
                    // encoder.
                    val objectWriter = JsonObjectWriter(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues
                    )
                    objectWriter.write(logBatch)
                    objectWriter.finish()
                    // The BufferedWriter is never closed itself, so this flush pushes its buffered
                    // characters into the gzip stream before that stream closes; without it, the
                    // tail of the JSON would be lost.
                    objectWriter.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            LogUtil.tag("CctTransportBackend")
            return UploadBackend.HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            LogUtil.tag("CctTransportBackend")
            return UploadBackend.HttpResponse(500, null, 0L)
        } catch (e: EncodingException) {
            LogUtil.tag("CctTransportBackend")
            return UploadBackend.HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            LogUtil.tag("CctTransportBackend")
            return UploadBackend.HttpResponse(400, null, 0L)
        }

        // Reading the status waits for the server's reply, which can only come after the body
        // streams above have been closed.
        val responseCode: Int = connection.responseCode
        if (Log.isLoggable(LogUtil.tag("CctTransportBackend"), 4)) {
            String.format("Status Code: %d", responseCode)
        }
        LogUtil.debug(
            "CctTransportBackend",
            "Content-Type: %s",
            connection.getHeaderField("Content-Type")
        )
        LogUtil.debug(
            "CctTransportBackend",
            "Content-Encoding: %s",
            connection.getHeaderField("Content-Encoding")
        )
        // Only 301, 302 and 307 take the redirect path; a 303 or 308 falls into the next check and
        // is returned as a plain status.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                // Any other non-200 status, for example 404 or 503, is returned without reading
                // the body, with a null URL and zero delay.
                return UploadBackend.HttpResponse(responseCode, null, 0L)
            }
            // The body is decompressed only when the server's Content-Encoding header is exactly
            // "gzip"; otherwise the raw stream is parsed.
            connection.inputStream.use { inputStream ->
                val isFinal =
                    if ("gzip" == connection.getHeaderField("Content-Encoding")) GZIPInputStream(
                        inputStream
                    ) else inputStream
                isFinal.use { isFinal2 ->
                    val nextRequestDelay: Long =
                        UploadResult.parse(BufferedReader(InputStreamReader(isFinal2))).nextRequestDelayMillis
                    // The inline use blocks make this a return from postRequest itself, and both
                    // streams are closed on the way out.
                    return UploadBackend.HttpResponse(
                        responseCode,
                        null,
                        nextRequestDelay
                    )
                }
            }
        }
        // A missing or malformed Location header makes the URL constructor throw
        // MalformedURLException, which leaves the method as an IOException.
        val url3 = URL(connection.getHeaderField("Location"))
        return UploadBackend.HttpResponse(responseCode, url3, 0L)
    }

    /**
     * Dispatches a successful result by kind; kinds not listed fall to the TextView branch.
     */
    override fun onSuccess(ob: Any?) {
        when (kind) {
            0 -> {
                // Kind 0: a null account finishes the activity, and a non-null one sets up the
                // consent row, save button and progress bar.
                val activity: PaymentAccountSettingsActivity = payload as PaymentAccountSettingsActivity
                val paymentAccount: PaymentAccount? = ob as PaymentAccount?
                if (paymentAccount == null) {
                    activity.finish()
                } else {
                    val consent: Boolean? = paymentAccount.preferences.marketingConsent
                    val view: ListItemView = activity.findViewById(R.id.marketing_consent)
                    activity.marketingConsentView = view
                    // A null consent hides the row. Otherwise the value is kept as a view tag and
                    // applied with setChecked before the change listener is attached, so the
                    // listener is not yet present while the initial value is set.
                    if (consent == null) {
                        view.visibility = View.GONE
                    } else {
                        view.setTag(R.id.view_tag_param1, consent)
                        activity.marketingConsentView.setChecked(consent)
                        activity.marketingConsentView.setOnCheckedChangeListener(ConsentCheckedListener(activity))
                        activity.marketingConsentView.visibility = View.VISIBLE
                    }
                    // The save button and progress bar are assigned only when an account was
                    // loaded.
                    activity.saveButton = activity.findViewById(R.id.save_button)
                    activity.saveButton.setOnClickListener(MultiClickListener(activity, 0))
                    activity.progressBar = activity.findViewById(R.id.progress_bar)
                }
            }

            // Kind 2: the payload is a Kotlin function; it receives the result, and its return
            // value is discarded.
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val callback: (Any?) -> Any? = payload as (Any?) -> Any?
                callback.invoke(ob)
            }

            // Kinds 4 and 7 pass the payload and the cast result unchanged to static methods of
            // the payload's class.
            4 -> RemoteConfigManager.b(payload as RemoteConfigManager, ob as Boolean?)
            7 -> FirebaseMessaging.i(payload as FirebaseMessaging, ob as CloudMessage?)
            // Kind 10 also forwards a null account to the fragment.
            10 -> {
                val x: TodAccountFragment = payload as TodAccountFragment
                val paymentAccount: PaymentAccount? = ob as PaymentAccount?
                x.onPaymentAccountLoaded(paymentAccount)
            }

            // Kinds 12 and 13 share one handler.
            12, 13 -> (payload as SuccessHandler).invoke(ob)
            // Kind 16 picks one of three failure screens from the status; a null status makes all
            // three flags false and lands on the last screen.
            16 -> {
                val activity = payload as UserCreationFailureActivity
                val status: LocationSettings.Status? = ob as LocationSettings.Status?
                val castable: Boolean = status != null && status.isLocationPresent()
                val unsupported: Boolean = status != null && status.isLocationUsable()
                val disabled: Boolean = status != null && status.isResolvable()
                // The first matching check wins: present and usable gives "location_not_detected"
                // even if the status is also resolvable; otherwise resolvable gives the
                // services-off screen; anything else gives the permanent screen.
                if (castable && unsupported) {
                    activity.reportFailureReason("location_not_detected")
                    activity.setContentView(R.layout.location_not_detected_layout)
                    activity.findViewById<View>(R.id.location_not_detected)
                        .findViewById<View>(R.id.primary_button)
                        .setOnClickListener(IntroClickListener(activity, 1))
                } else if (disabled) {
                    activity.reportFailureReason("location_services_unavailable")
                    activity.setContentView(R.layout.location_service_off_layout)
                    val container: View = activity.findViewById(R.id.location_service_off)
                    container.findViewById<View>(R.id.primary_button)
                        .setOnClickListener(ClickDispatcher(activity, 22))
                    // The status object is handed to the secondary button's listener.
                    container.findViewById<View>(R.id.secondary_button)
                        .setOnClickListener(DashboardClickListener(5, activity, status))
                } else {
                    activity.reportFailureReason("location_services_unavailable_permanently")
                    activity.setContentView(R.layout.location_services_not_present_layout)
                    activity.findViewById<View>(R.id.location_services_not_present)
                        .findViewById<View>(R.id.primary_button)
                        .setOnClickListener(IntroClickListener(activity, 0))
                }
            }

            // Kind 21: availableVersion falls back to 0 when no update info arrives, and
            // updateState runs only after both fields are set, so currentState sees the new
            // values.
            21 -> {
                val e: UpdateController = payload as UpdateController
                val updateInfo: com.google.android.play.core.appupdate.a_2? =
                    ob as com.google.android.play.core.appupdate.a_2?
                e.updateInfo = updateInfo
                e.availableVersion = updateInfo?.b ?: 0
                e.updateState(e.currentState())
            }

            else -> {
                // Default branch: a null string leaves the TextView's text unchanged.
                val textView: TextView = payload as TextView
                val uuid: String? = ob as String?
                if (uuid != null) {
                    textView.text = uuid
                }
            }
        }
    }

    /**
     * Only kind 6 and the default branch use the exception; kinds 20 and 24 ignore it.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            6 -> {
                val emailsProvider = payload as com.zalririx.sdk.internal.d_2
                com.zalririx.sdk.internal.d_2.f(emailsProvider, e)
            }

            20 -> {
                val activity: DynamicLinkActivity = payload as DynamicLinkActivity
                // The failure is reported by passing null to onLinkResolved.
                activity.onLinkResolved(null)
            }

            24 -> (payload as LoadingScreen).onLoadFailed()
            else -> {
                // Any kind other than 6, 20 and 24 expects a ReceiveFragment; the dialog is shown
                // through its child fragment manager under the "receive_url_error" tag.
                val fragment: Fragment = payload as ReceiveFragment
                ErrorDialogs.create(fragment.requireContext(), "receive_url_error", e).show(
                    fragment.childFragmentManager,
                    "receive_url_error"
                )
            }
        }
    }

    /**
     * Converts a value by kind. time0 is declared here but is used only by kind 19, for the
     * drop-off time.
     */
    @Throws(Exception::class)
    override fun convert(ob: Any?): Any? {
        var time0: DayTime? = null
        when (kind) {
            3 -> {
                var startOfToday: Long
                val ctx: RequestContext = payload as RequestContext
                val walletContents = ob as WalletContents
                val config: AppConfig? = AppConfig.get(ctx.context)
                // A missing config means no limit (Int.MAX_VALUE); otherwise the configured value
                // is clamped with 0 and Int.MAX_VALUE as bounds.
                val maxDaysInWallet: Int =
                    config?.let {
                        MathUtils.clamp(0, Int.MAX_VALUE, it.get(ConfigKeys.MAX_DAYS_IN_WALLET) as Int)
                    } ?: Int.MAX_VALUE
                startOfToday = 0L
                // A cutoff is computed only for values from 1 to Int.MAX_VALUE - 1; 0 or no limit
                // leaves it at 0L. Example: with 7, the cutoff is today's UTC midnight minus 7
                // days, 604,800,000 ms earlier.
                if (maxDaysInWallet > 0 && maxDaysInWallet < Int.MAX_VALUE) {
                    // UTC keeps midnight independent of the device's time zone, and with no
                    // daylight shifts every day is exactly 86,400,000 ms.
                    val cal: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    cal[Calendar.HOUR_OF_DAY] = 0
                    cal[Calendar.MINUTE] = 0
                    cal[Calendar.SECOND] = 0
                    cal[Calendar.MILLISECOND] = 0
                    cal.add(Calendar.DATE, -maxDaysInWallet)
                    startOfToday = cal.timeInMillis
                }
                val finalState: List<TicketSummary> = walletContents.finalState
                // The tickets are returned unfiltered together with the cutoff.
                return WalletRepository.Result(finalState, startOfToday)
            }

            // Kind 19 handles only the weekly shuttle member of the subscription union; an unset
            // union ends in BadResponseException.
            19 -> {
                val context: Context = payload as Context
                val res: MVTodSubscription = ob as MVTodSubscription
                if (res.isSet()) {
                    if (res.getSetField() == MVTodSubscription._Fields.WEEKLY_SHUTTLE_SUBSCRIPTION) {
                        val mvWeeklyShuttleSubscription: MVTodWeeklyShuttleSubscription =
                            res.getFieldValue() as MVTodWeeklyShuttleSubscription
                        val serverId: String = mvWeeklyShuttleSubscription.id
                        // Each included day goes through MultiConverter(3) into a set, so repeated
                        // days collapse into one.
                        val enrolledDays =
                            CollectionUtils.mapToSet(
                                mvWeeklyShuttleSubscription.enrolledDays.includedDays,
                                null,
                                MultiConverter(3)
                            )
                        val todDaysOfWeek = TodDaysOfWeek(enrolledDays)
                        val shuttleInfo: MVTodSubscriptionShuttleInfo =
                            mvWeeklyShuttleSubscription.shuttleInfo
                        val pattern: String? = shuttleInfo.patternId
                        val operatorName: String = shuttleInfo.patternName
                        val operatorServerId: ServerId = ServerId(shuttleInfo.taxiProviderId)
                        val operatorImage: Image =
                            ProviderImages.getImage(context, operatorServerId)
                        val mvJourneyInfo: MVTodSubscriptionJourneyInfo = shuttleInfo.journeyInfo
                        val pickup: LocationDescriptor = CurrencyConverter.toLocationDescriptor(mvJourneyInfo.pickup, null)
                        // The pickup time is built only when the message sets it, with seconds
                        // always 0; the drop-off time follows the same rule and stays null
                        // otherwise.
                        val time: DayTime? = if (mvJourneyInfo.isSetPickupDayTime()) {
                            val time2: MVDayTime = mvJourneyInfo.pickupDayTime
                            DayTime(time2.hourOfDay, time2.minutes, 0)
                        } else {
                            null
                        }
                        val dropoff: LocationDescriptor = CurrencyConverter.toLocationDescriptor(mvJourneyInfo.dropoff, null)
                        if (mvJourneyInfo.isSetDropOffDayTime()) {
                            val time2: MVDayTime = mvJourneyInfo.dropOffDayTime
                            time0 = DayTime(time2.hourOfDay, time2.minutes, 0)
                        }
                        val journeyInfo = TodSubscriptionJourneyInfo(pickup, time, dropoff, time0)
                        val orderInfo: MVTodSubscriptionOrderInfo = shuttleInfo.orderInfo
                        // tripsPerWeek holds the order's numberOfPassengers value.
                        val tripsPerWeek: Int = orderInfo.numberOfPassengers
                        val orderInfoV1 = TodSubscriptionOrderInfo(
                            tripsPerWeek,
                            CurrencyConverter.toCurrencyAmount(orderInfo.price)
                        )
                        val subscriptionInfo = TodSubscriptionShuttleInfo(
                            pattern,
                            operatorName,
                            operatorServerId,
                            operatorImage,
                            journeyInfo,
                            orderInfoV1
                        )
                        return TodWeeklyShuttleSubscription(
                            serverId,
                            todDaysOfWeek,
                            subscriptionInfo
                        )
                    }
                    // Any other set member ends in an exception; none of them is converted.
                    val fields = res.getSetField() as MVTodSubscription._Fields
                    when (fields.ordinal) {
                        0 -> throw RuntimeException(
                            "Cannot get field 'weeklyShuttleSubscription' because union is currently set to weeklyShuttleSubscription"
                        )

                        else -> throw IllegalArgumentException("Unknown field id " + fields)
                    }
                }
                // Reached only when the union has no member set.
                throw BadResponseException("Unsupported tod subscription result")
            }

            // Kind 26 keeps the schedule's day and maps each trip through MultiMapper(zoneId, 7)
            // into a list.
            26 -> {
                val zoneId: ZoneContext = payload as ZoneContext
                val mvSchedule: MVTodZoneDaySchedule = ob as MVTodZoneDaySchedule
                val trips = mvSchedule.trips
                return TodZoneDaySchedule(
                    mvSchedule.day,
                    CollectionUtils.mapToList(
                        trips,
                        null,
                        MultiMapper(zoneId, 7)
                    )
                )
            }

            else -> {
                // Default branch: the payload map is keyed by line server id. A live arrivals
                // result for the leg's line takes precedence, and the leg's own wait schedule is
                // used when there is no entry or the entry has no schedule.
                @Suppress("UNCHECKED_CAST")
                val schedules: SimpleArrayMap<Any?, Any?> = payload as androidx.collection.ArrayMap<Any?, Any?>
                val leg: WaitToTransitLineLeg = ob as WaitToTransitLineLeg
                val scheduleResponse =
                    schedules.get(leg.line.serverId) as ArrivalsResult?
                val schedule: Schedule = scheduleResponse?.schedule ?: leg.waitSchedule.schedule
                return NextArrivalsView.LegSchedule(leg, schedule, true)
            }
        }
    }

    /**
     * Kind 8 runs the ticket fragment's job; every other kind treats the payload as a
     * TicketInfoPresenter.
     */
    override fun execute(): JobResult {
        return when (kind) {
            8 -> UniversalTicketFragment.A1(
                payload as UniversalTicketFragment
            )
            else -> TicketInfoPresenter.b(payload as TicketInfoPresenter)
        }
    }

    /**
     * Ignores kind: plans with the payload's options and 0L, does nothing when the activity has no
     * planner, and always returns false.
     */
    override fun invoke(obj: Any?): Boolean {
        (payload as TripPlanOptions).let { options ->
            (obj as SuggestRoutesActivity).getTripPlanner()?.plan(options, 0L)
        }
        return false
    }

    /**
     * Pairs the Calendar payload with the incoming list, which may be null, in a Tuple wrapped in
     * an already completed task.
     */
    override fun then(o: Any?): Task<Any?> {
        val allTags = payload as Calendar
        val list = o as List<*>?
        return Tasks.forResult<Any?>(Tuple(allTags, list))
    }

    /**
     * Ignores kind and passes the payload and d unchanged to e_2.c.
     */
    override fun i(d: Double): Double {
        val cp = payload as q_2
        return e_2.c(cp, d)
    }
}
