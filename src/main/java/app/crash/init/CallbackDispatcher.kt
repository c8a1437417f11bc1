/*
 * Runs a small action for whichever callback interface a caller invokes. Each object holds a
 * `target` and a `kind` code. Each override casts `target` to the type that path expects, and
 * where one interface serves several actions, `kind` picks the branch. A `kind` that doesn't match
 * the target's real type fails with ClassCastException on the cast. Apart from those two fields
 * the class keeps no state. The largest method, `c`, builds the Crashlytics core from a component
 * container: it reads build-id resources, prepares settings, installs an uncaught-exception
 * handler and decides whether the rest of startup runs on a background worker.
 */
package app.crash.init

import com.sanjuan.redtulum.R
import app.util.k_2
import ads.AdsManager
import analytics.AnalyticsEvent
import analytics.AnalyticsReporter
import android.app.Activity
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import androidx.activity.a0_2
import androidx.camera.core.impl.r0_2
import androidx.collection.SimpleArrayMap
import androidx.compose.animation.core.i1_2
import androidx.compose.ui.text.input.g0_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.base.UserContext
import app.payment.certificate.CertificateItemHost
import com.airbnb.lottie.g_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.n_2
import com.google.firebase.crashlytics.CrashlyticsRegistrar
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.google.firebase.crashlytics.internal.common.DeliveryMechanism
import com.google.firebase.sessions.api.SessionSubscriber
import com.cytadex.CytadexActivity
import com.cytadex.CytadexApplication
import com.cytadex.CytadexFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.app.ads.MobileAdsFenceReceiver
import com.cytadex.app.cmp.CmpManager
import com.cytadex.app.itinerary.nogroup.ItineraryNoGroupActivity
import com.cytadex.app.search.locations.SearchLocationItem
import com.cytadex.app.tod.bookingflow.TodBookingOrderViewModel
import com.cytadex.barcode.Barcode
import com.cytadex.barcode.scan.BarcodeScannerFragment
import com.cytadex.data.favorites.routes.FavoriteRoute
import com.cytadex.env.EnvironmentProvider
import com.cytadex.env.ServerEnvironment
import com.cytadex.location.mappicker.MapLocationPickerActivity
import com.cytadex.micromobility.MicroMobilityRideActivity
import com.cytadex.micromobility.damage.MicroMobilityReportDamageActivity
import com.cytadex.payment.account.external.employee.EmployeeAccountActivity
import com.cytadex.payment.clearance.PaymentMethodToken
import com.cytadex.payment.registration.steps.profile.certificate.ProfileCertificateTextData
import com.cytadex.web.WebViewActivity
import completion.CompletionScreen
import df.f_2
import dialogs.AlertDialogFragment
import events.EventScreen
import favorites.FavoriteRoutesAdapter
import collections.Filter
import functions.Predicate
import functions.Transformer
import app.adapters4.t_2
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import operations.OperationHandler
import paymentmethods.PaymentMethodScreen
import re.o_2
import re.q_2
import utils.ConfigurationUtils
import collections.Converter
import app.shared.v_2
import app.crashreport.h_2
import app.crashreport.i_2
import app.crashreport.u_2
import app.crashreport.y_2

// Runs the action selected by kind for whichever listener interface is invoked.
class CallbackDispatcher(@JvmField val target: Any, @JvmField val kind: Int) :
    Predicate,
    OnSuccessListener<Any?>,
    Transformer,
    OnFailureListener,
    Converter,
    OnCompleteListener<Any?>,
    re.e_2<Any?>,
    r0_2.a_2,
    Filter,
    CallbackToFutureAdapter.b_2<Any?>,
    j0.a_2<Any?, Any?>,
    Continuation<Any?, Any?> {

    /**
     * Ignores `owner` and stores the camera callback as `target` with kind 14; `g` casts `target`
     * to this same callback type, so objects built here suit that path.
     */
    constructor(owner: v_2.d_2, callback: androidx.camera.core.impl.a0_2.a_2) : this(callback, 14)

    /**
     * The input is ignored; the method returns the very future produced by `a.h.b(true)` on the
     * cast target, so that future's completion, failure or cancellation is what callers see.
     */
    override fun apply(input: Any?): n_2<Any?> {
        val capture = target as v_2.g_2
        return capture.a.h.b(true)
    }

    /**
     * All work runs while holding the lock of `writerHolder.a`, so checking `d` and queueing an
     * image can't interleave with other code that locks the same object.
     */
    override fun b(reader: r0_2) {
        val writerHolder = target as v0.a_2
        synchronized(writerHolder.a) {
            // When `d` is set, the method returns without calling `reader.g()`, so nothing is
            // taken from the reader.
            if (writerHolder.d) {
                return

            } else {

                // A null proxy, or a proxy whose `p()` returns null, is skipped with no error and
                // nothing is queued.
                val imageProxy = reader.g()
                if (imageProxy != null) {
                    val image = imageProxy.p()
                    if (image != null) {
                        // The timestamp is overridden only when `g` is true and `h` isn't -1; for
                        // example, with `h` = -1 the image keeps its own timestamp.
                        if (writerHolder.g) {
                            val timestamp = writerHolder.h
                            if (timestamp != -1L) {
                                image.setTimestamp(timestamp)
                            }
                        }
                        writerHolder.b.queueInputImage(image)
                    }
                }
                return

            }
        }
    }

    /**
     * Branches on `kind`: 1, 5, 17 and 18 are handled explicitly, and every other value is treated
     * as the damage-report success path.
     */
    override fun onSuccess(result: Any?) {

        when (kind) {
            1 -> {
                val screen = target as PaymentMethodScreen
                screen.onPaymentMethodToken(result as PaymentMethodToken)
            }

            5 -> {
                val activity = target as EmployeeAccountActivity
                val token = result as String

                // The dashboard URL needs four inputs: the app data id, the user id from the
                // "user_context" system service, the current locale's language tag and the token
                // delivered as `result`.
                val appData = AppDataManager.get(activity, CytadexApplication::class.java).data
                val userId: String = (activity.getSystemService("user_context") as UserContext).user.id
                val languageTag = ConfigurationUtils.getLocale(activity.resources.configuration).toLanguageTag()
                val appDataId = appData.id

                // STG and QA each get their own endpoint; every other environment value falls to
                // the default endpoint.
                val url = when (EnvironmentProvider.getEnvironment(activity)) {
                    ServerEnvironment.STG -> EmployeeAccountActivity.buildDashboardUrl(
                        appDataId,
                        "https://stg-portal.transitapp.example/mobile/employee/dashboard",
                        userId, token, languageTag
                    )

                    ServerEnvironment.QA -> EmployeeAccountActivity.buildDashboardUrl(
                        appDataId,
                        "https://portal.b2b.qa.transitapp.example/mobile/employee/dashboard",
                        userId, token, languageTag
                    )

                    else -> EmployeeAccountActivity.buildDashboardUrl(
                        appDataId,
                        "https://portal.transitapp.example/mobile/employee/dashboard",
                        userId, token, languageTag
                    )
                }

                // The built URL opens in a web view screen titled with the employees dashboard
                // header string.
                activity.startActivity(
                    WebViewActivity.createStartIntent(
                        activity,
                        url,
                        activity.getString(R.string.employers_employees_dashboard_header)
                    )
                )

                return
            }

            17 -> {
                val preferences = target as SharedPreferences
                // Kind 17 ignores `result` and only sets the fence preference to true in the given
                // preferences.
                MobileAdsFenceReceiver.fencePreference.set(
                    preferences,
                    true
                )
                return
            }

            18 -> {

                val adsManager = target as AdsManager
                val loaded = result as Boolean
                // The A/B testing pair is read once, and both halves go in as optional strings
                // because either may be null.
                val abTesting = adsManager.getAbTestingVariable()
                val application = adsManager.application
                val reporter = application.getAppServices().analytics
                val flowkey = AnalyticsFlowKey.ADS

                val events = arrayOfNulls<AnalyticsEvent>(1)
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.AD)
                builder.putString(AnalyticsAttributeKey.TYPE, "ad_configuration_loaded")
                // The SOURCE attribute carries the loaded flag, so one event shape covers both
                // success and failure.
                builder.putBoolean(AnalyticsAttributeKey.SOURCE, loaded)
                builder.putString(
                    AnalyticsAttributeKey.CMP_PROVIDER,
                    CmpManager.getInstance().getState().provider.analyticType
                )
                builder.putOptionalString(
                    AnalyticsAttributeKey.AB_TESTING_VARIABLE_NAME,
                    abTesting.first as String?
                )
                builder.putOptionalString(
                    AnalyticsAttributeKey.AB_TESTING_VARIABLE_VALUE,
                    abTesting.second as String?
                )
                events[0] = builder.build()

                // The one-element array is spread into the varargs parameter, passing exactly one
                // event.
                AnalyticsReporter.report(application, flowkey, false, *events)


                // The event is reported before this check, so analytics sees the outcome whether
                // or not `onAdConfigurationLoaded` runs.
                if (loaded) {
                    adsManager.onAdConfigurationLoaded()
                }

                return
            }

            else -> {

                // Logs a content-shown event first, then shows a success dialog with a check-mark
                // image and a single "got it" button.
                val activity: CytadexActivity = target as MicroMobilityReportDamageActivity
                val event = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                event.putString(
                    AnalyticsAttributeKey.TYPE,
                    "micro_mobility_report_damage_success_dialog"
                )
                activity.submitAnalyticsEvent(event.build())

                val dialog = AlertDialogFragment.Builder(activity)
                dialog.setTag("report_sent_successfully_dialog")
                dialog.setImage(R.drawable.ic_check_mark_ring_56_good, false)
                dialog.setTitle(R.string.micro_mobility_report_damage_success_title)
                dialog.setMessage(R.string.micro_mobility_report_damage_success_message)
                dialog.setPositiveButton(R.string.got_it)

                activity.showAlertDialog(dialog.build())
                return
            }
        }

    }

    /**
     * The task is never inspected, so each branch runs alike after success, failure or
     * cancellation.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            7 -> {
                (target as CompletionScreen).onTaskCompleted()
                return
            }

            20 -> {
                (target as TodBookingOrderViewModel).inProgress.j(false)
                return
            }

            else -> {
                (target as MapLocationPickerActivity).pendingTask = null
                return
            }
        }
    }

    /**
     * The exception is not used. Kinds 3 and "other" close an activity, while kinds 4 and 8 hand
     * the failure to a listener.
     */
    override fun onFailure(e: Exception) {

        when (kind) {

            3 -> {
                val itinerarynogroupactivity: Activity = target as ItineraryNoGroupActivity
                itinerarynogroupactivity.finish()
                return
            }

            4 -> {
                val eventlistener = target as EventScreen
                eventlistener.onFailed()
                return
            }

            8 -> {
                val handler = target as OperationHandler
                handler.handleFailure()
                return
            }

            else -> {
                val activity: Activity = target as MicroMobilityRideActivity
                activity.finish()
                return
            }
        }

    }

    /**
     * Keeps a location item only if its id is in the target list; `contains` scans by `equals`, so
     * cost grows linearly with the list.
     */
    override fun accept(item: Any?): Boolean {
        val ids = target as ArrayList<*>
        val searchlocationitem = item as SearchLocationItem

        return ids.contains(searchlocationitem.id)

    }

    override fun convert(input: Any?): Any? {
        when (kind) {
            // Maps the input through the target map and falls back to the input itself when the
            // lookup returns null. For example, with {"a"→"b"}, "a" gives "b" and "c" gives "c".
            0 -> {
                val map: SimpleArrayMap<String, String> = target as androidx.collection.ArrayMap<String, String>
                val key = input as String
                val value = map.get(key)
                return value ?: key
            }

            else -> {
                val section = target as FavoriteRoutesAdapter.RoutesSection
                val route = input as FavoriteRoute
                // Builds an inner `RouteItem` through the section's enclosing adapter, so the item
                // is bound to that adapter instance.
                return section.`this$0`.RouteItem(route)
            }
        }
    }

    /**
     * Hands the completer, wrapped in `x.y_2`, to the camera callback's `b`; the future then
     * completes through that callback. The returned string is only the value this resolver method
     * gives back.
     */
    override fun g(completer: CallbackToFutureAdapter.a_2<Any?>): Any? {
        (target as androidx.camera.core.impl.a0_2.a_2).b(x.y_2(completer))
        return "submitStillCapture"
    }

    /**
     * Both branches deliver their data and return true.
     */
    override fun invoke(input: Any?): Boolean {
        when (kind) {

            6 -> {
                val text = target as String

                // Kind 6 wraps the target text in a `Barcode` and notifies the fragment's
                // `BarcodeScannerFragment.Listener` callbacks through `mo.e_2`.
                val barcodefragment: CytadexFragment = input as BarcodeScannerFragment
                val barcode = Barcode(text)
                barcodefragment.notifyCallback(
                    BarcodeScannerFragment.Listener::class.java,
                    mo.e_2(
                        barcode,
                        3
                    )
                )
                return true

            }

            else -> {
                // Every other kind passes the target certificate data to the supplied listener.
                val data = target as ProfileCertificateTextData

                val listener = input as CertificateItemHost.CertificateDataListener

                listener.onCertificateData(data)
                return true
            }
        }
    }

    /**
     * The task's result is not read. Kind 16 releases one latch count and returns null, so a
     * waiting thread wakes whatever the task's outcome; other kinds return `call()` on the target.
     */
    override fun then(task: Task<Any?>): Any? {

        when (kind) {

            16 ->
                {
                    val latch = target as CountDownLatch
                    latch.countDown()
                    return null
                }

            else -> {
                val callable = target as xe.k_2

                return callable.call()
            }
        }


    }


    /**
     * Builds the Crashlytics instance step by step. It resolves dependencies, reads build
     * metadata, creates settings and the controller, installs the crash handler, and then either
     * finishes startup now (waiting up to 3 s) or queues it on a worker.
     */
    override fun c(container: q_2): Any? {

        val registrar = target as CrashlyticsRegistrar
        System.currentTimeMillis()
        val app = container.a(ae.e_2::class.java)
        val installations = container.a(sf.c_2::class.java)
        val nativeComponentProvider = container.h(ue.a_2::class.java)
        val analyticsConnectorProvider = container.h(ee.a_2::class.java)
        val remoteConfigProvider = container.h(pg.a_2::class.java)
        val executorservice = container.e(registrar.a)
        val executorservice2 = container.e(registrar.b)
        val executorservice3 = container.e(registrar.c)
        app.a()
        val context = app.a
        val packageName = context.packageName
        val workers = com.google.firebase.crashlytics.internal.concurrency.a_2(executorservice, executorservice2)
        val fileStore = f_2(context)
        val arbiter = u_2(app)
        val idManager = y_2(context, packageName, installations, arbiter)
        val nativeComponent = ue.c_2(nativeComponentProvider)
        val analyticsProxy = te.a_2(analyticsConnectorProvider)
        val subscriber = h_2(arbiter, fileStore)

        // The subscriber is attached only if none is registered yet; a second call keeps the first
        // subscriber and skips `j(null)`.
        val name = SessionSubscriber.Name.CRASHLYTICS
        val dependency = com.google.firebase.sessions.api.a_2.a(name)
        if (dependency.b != null) {
            Objects.toString(name)
        } else {
            dependency.b = subscriber
            Objects.toString(name)
            dependency.a.j(null)
        }

        val remoteConfig = ue.h_2(remoteConfigProvider)
        val core = xe.q_2(
            app,
            idManager,
            nativeComponent,
            arbiter,
            jz.b_2(analyticsProxy, 14),
            m00.f_2(analyticsProxy, 13),
            fileStore,
            subscriber,
            remoteConfig,
            workers
        )
        val coreWorkers = core.o


        app.a()
        val appId = app.c.b
        // Looks up the newer mapping-file resource first and falls back to the legacy build-id
        // name. A resource id of 0 means not found, which leaves `mappingFileId` null.
        var mappingFileResId = CommonUtils.d(
            context,
            "com.google.firebase.crashlytics.mapping_file_id",
            "string"
        )
        if (mappingFileResId == 0) {
            mappingFileResId = CommonUtils.d(context, "com.crashlytics.android.build_id", "string")
        }
        val mappingFileId: String? = if (mappingFileResId != 0) {
            context.resources.getString(mappingFileResId)
        } else {
            null
        }

        val buildIds = ArrayList<xe.e_2>()


        val libsResId = CommonUtils.d(
            context,
            "com.google.firebase.crashlytics.build_ids_lib",
            "array"
        )
        val archesResId = CommonUtils.d(
            context,
            "com.google.firebase.crashlytics.build_ids_arch",
            "array"
        )
        val buildIdsResId = CommonUtils.d(
            context,
            "com.google.firebase.crashlytics.build_ids_build_id",
            "array"
        )


        // Build-id entries are paired by index and added only when all three arrays exist and have
        // equal lengths. For example, 3 libs, 3 arches and 2 ids leave the list empty.
        if (libsResId != 0 && archesResId != 0 && buildIdsResId != 0) {

            val libs = context.resources.getStringArray(libsResId)
            val arches = context.resources.getStringArray(archesResId)
            val ids = context.resources.getStringArray(buildIdsResId)

            if (libs.size == ids.size && arches.size == ids.size) {

                for (i in 0 until ids.size) {
                    val lib = libs[i]
                    val arch = arches[i]
                    val id = ids[i]
                    buildIds.add(xe.e_2(lib, arch, id))
                }

            } else {
                String.format(
                    "Lengths did not match: %d %d %d",
                    libs.size,
                    arches.size,
                    ids.size
                )

            }
        } else {

            String.format(
                "Could not find resources: %d %d %d",
                libsResId,
                archesResId,
                buildIdsResId
            )

        }

        for (buildIdInfo in buildIds) {
            buildIdInfo.a
        }

        val versionProvider = ue.e_2(context)

        // If package info can't be read, `c` returns null before any handler is installed.
        val appData = try {
            xe.a_2.a(
                context,
                idManager,
                appId,
                mappingFileId,
                buildIds,
                versionProvider
            )
        } catch (e: PackageManager.NameNotFoundException) {

            System.currentTimeMillis()
            return null
        }

        aj.b_2(4)
        val buildVersion = appData.f
        val versionCode = appData.g
        val installerPackage = idManager.d()

        val timeProvider = a0_2()
        val settingsParser = i1_2(timeProvider)
        val cachedSettings = g0_2()
        val filesDir = fileStore.c
        // Cached settings are kept as a JSON file inside the file store's directory.
        cachedSettings.a = File(filesDir, "com.crashlytics.settings.json")
        val locale = Locale.US
        // The settings URL is the fixed prefix, the app id and "/settings" joined; a null result
        // throws IllegalArgumentException.
        val url = t_2.a(
            "https://firebase-settings.crashlytics.com/spi/v2/platforms/android/gmp/",
            appId,
            "/settings"
        )

        val spiCall = f9.a_2()
        if (url == null) {
            throw IllegalArgumentException("url must not be null.")
        }
        spiCall.a = url
        val manufacturer = Build.MANUFACTURER
        val forbiddenChars = y_2.h
        // Characters matching the `y_2.h` pattern are stripped from manufacturer, model,
        // incremental and release. The model string is "manufacturer/model".
        val model = a80.a_2.p(
            manufacturer.replace(Regex(forbiddenChars), ""),
            "/",
            Build.MODEL.replace(Regex(forbiddenChars), "")
        )
        val incremental = Build.VERSION.INCREMENTAL.replace(Regex(forbiddenChars), "")
        val release = Build.VERSION.RELEASE.replace(Regex(forbiddenChars), "")
        var idResId = CommonUtils.d(context, "com.google.firebase.crashlytics.mapping_file_id", "string")
        if (idResId == 0) {
            idResId = CommonUtils.d(context, "com.crashlytics.android.build_id", "string")
        }
        // The build hash input has up to four parts; nulls are dropped, dashes removed and the
        // rest lowercased, then sorted and concatenated. For example, "AB-1" and "x" become "ab1"
        // and "x", then "ab1x". Sorting makes the hash independent of part order, and no parts
        // means a null hash.
        val array = arrayOf<String?>(
            if (idResId != 0) context.resources.getString(idResId) else null,
            appId,
            versionCode,
            buildVersion
        )
        val list = ArrayList<String>()

        for (i in 0 until 4) {
            val part = array[i]
            if (part != null) {
                list.add(part.replace("-", "").lowercase(Locale.US))
            }
        }
        Collections.sort(list)
        val stringbuilder = StringBuilder()
        for (part in list) {
            stringbuilder.append(part)
        }
        val joined = stringbuilder.toString()
        val buildIdHash = if (joined.length > 0) CommonUtils.h(joined) else null
        // The delivery mechanism id is derived from the installer package name.
        val deliveryMechanismId = DeliveryMechanism.determineFrom(installerPackage).id

        val settingsRequest = ff.e_2(
            appId,
            model,
            incremental,
            release,
            idManager,
            buildIdHash,
            versionCode,
            buildVersion,
            deliveryMechanismId
        )
        val settings = com.google.firebase.crashlytics.internal.settings.a_2(
            context,
            settingsRequest,
            timeProvider,
            settingsParser,
            cachedSettings,
            spiCall,
            arbiter
        )
        // Settings loading starts on the workers. Failures go only to `t30.a_2(3)` on the third
        // executor, so they don't block the rest of this method.
        settings.c(workers).addOnFailureListener(executorservice3, t30.a_2(3))

        val markerStore = core.i
        val ctx = core.a
        val res = ctx?.resources
        // Reads "RequireBuildId" from a bool resource first, then from a string parsed with
        // parseBoolean. It defaults to true when neither resource exists or the context is
        // missing. For example, the string "yes" parses to false.
        val requireBuildId =
          if (ctx != null && res != null) {
            val resId =
              CommonUtils.d(ctx, "com.crashlytics.RequireBuildId", "bool")
            if (resId > 0) {
              res.getBoolean(resId)
            } else {
              val strId = CommonUtils.d(ctx, "com.crashlytics.RequireBuildId", "string")
              if (strId > 0) {
                java.lang.Boolean.parseBoolean(ctx.getString(strId))
              } else {
                true
              }
            }
          } else {
            true
          }

        val buildId = appData.b
        // With the requirement on, a null or empty build id throws and aborts initialization.
        if (requireBuildId && TextUtils.isEmpty(buildId)) {
            throw IllegalStateException("The Crashlytics build ID is missing. This occurs when the Crashlytics Gradle plugin is missing from your app's build configuration. Please review the Firebase Crashlytics onboarding instructions at https://firebase.google.com/docs/crashlytics/get-started?platform=android#add-plugin")
        }

        // A fresh session id is created here and shared by user metadata and the crash handler
        // setup.
        val sessionId = xe.f_2().a

        // Set when the remaining initialization has to run on the background worker
        var initializeInBackground = false

        // Any exception in this block sets `core.g` to null, but `c` still returns a wrapper
        // around `core`.
        try {

            core.f = com.google.android.play.core.appupdate.q_2(
                "crash_marker",
                markerStore
            )
            core.e = com.google.android.play.core.appupdate.q_2(
                "initialization_marker",
                markerStore
            )
            val userMetadata = ze.n_2(sessionId, markerStore, coreWorkers)
            val logFileManager = ze.f_2(markerStore)

            val strategies = arrayOf<gf.a_2>(k_2())
            val trimmingStrategy = com.google.android.play.core.appupdate.q_2(*strategies)
            val remoteConfigDeferred = core.n
            val metadataListener = ue.d_2(userMetadata)
            val deferred = remoteConfigDeferred.a

            // The metadata listener is attached to the deferred remote-config provider, so it runs
            // once that provider becomes available.
            val handler = o20.e_2(metadataListener, 6)
            (deferred as o_2<pg.a_2>).a(handler)
            val sessionReporter = xe.a0_2.d(
                core.a,
                core.h,
                core.i,
                appData,
                logFileManager,
                userMetadata,
                trimmingStrategy,
                settings,
                core.c,
                core.l,
                core.o
            )



            core.g = com.google.firebase.crashlytics.internal.common.b_2(
                core.a,
                core.h,
                core.b,
                core.i,
                core.f,
                appData,
                userMetadata,
                logFileManager,
                sessionReporter,
                core.m,
                core.k,
                core.l,
                core.o
            )

            val initializationMarker = core.e
            val markerFiles = initializationMarker.b as f_2
            val markerName = initializationMarker.a as String

            val markerRoot = markerFiles.c
            // Whether the initialization marker file exists is read now, before later steps can
            // create or remove it.
            val markerExists = File(markerRoot, markerName).exists()
            // Waits at most 3 seconds for the worker check; any exception from `get`, timeout
            // included, is swallowed so startup continues.
            val checkFuture = coreWorkers.a.a.submit(g_2(core, 1))

            try {
                val checkResult = checkFuture.get(
                    3L,
                    TimeUnit.SECONDS
                ) as Boolean?
                java.lang.Boolean.TRUE == checkResult
            } catch (cancellationexception: Exception) {
            }

            val controller = core.g
            // The current default handler is read before replacement and passed into the new
            // handler, which is stored on the controller and installed process-wide.
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            controller.e.a.a(com.appsflyer.internal.l_2(6, controller, sessionId))
            val crashListener = i_2(controller)
            val analyticsReceiver = controller.j
            val exceptionHandler = xe.t_2(
                crashListener,
                settings,
                defaultHandler,
                analyticsReceiver
            )
            controller.n = exceptionHandler
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler)

            // With no marker, the rest runs in the background. With a marker, network state is
            // checked only if the permission is granted (0); without the permission the device
            // counts as connected. Offline means background; online means running on the worker
            // and waiting up to 3 s.
            if (!markerExists) {
                initializeInBackground = true
            } else {
                var connected = true
                if (ctx.checkCallingOrSelfPermission(
                        "android.permission.ACCESS_NETWORK_STATE"
                    ) == 0
                ) {
                    val connectivitymanager = ctx.getSystemService("connectivity") as ConnectivityManager
                    val networkinfo = connectivitymanager.activeNetworkInfo

                    if (networkinfo == null || !networkinfo.isConnectedOrConnecting) {
                        connected = false
                    }
                }

                if (!connected) {
                    initializeInBackground = true
                } else {
                    val future = coreWorkers.a.a.submit(
                        androidx.fragment.app.d_2(
                            8,
                            core,
                            settings
                        )
                    )
                    try {

                        future.get(
                            3L,
                            TimeUnit.SECONDS
                        )

                    } catch (interruptedexception: InterruptedException) {
                        // Restores the thread's interrupt flag. Execution errors and timeouts are
                        // ignored, and none of these cases schedules background initialization.
                        Thread.currentThread().interrupt()
                    } catch (executionexception: ExecutionException) {
                        val exception = executionexception
                    } catch (timeoutexception: TimeoutException) {
                        val exception = timeoutexception

                    }
                }
            }
        } catch (e: Exception) {
            core.g = null
        }

        // Background initialization is queued on the worker, and `c` does not wait for it.
        if (initializeInBackground) {
            coreWorkers.a.a(com.facebook.appevents.l_2(15, core, settings))
        }

        // The returned instance wraps `core` whether or not controller setup succeeded.
        val crashlytics = te.b_2(core)
        System.currentTimeMillis()
        return crashlytics
    }


}
