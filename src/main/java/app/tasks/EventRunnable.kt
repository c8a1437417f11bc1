/*
 * Bundles unrelated deferred actions behind one Runnable: each instance carries an integer
 * selector plus two untyped slots, and run() casts those slots to the types that the selected case
 * expects before doing the work. The slots are set once at construction and never changed, so a
 * mismatch between selector and slot types shows up only as a ClassCastException when the task
 * runs. Several cases work with TaskRunnable2. Case 0 sends the hashed view tree that
 * TaskRunnable2 case 0 schedules. Case 4 is the error counterpart of TaskRunnable2 case 7 for
 * capture requests. Any selector outside 0 to 15 falls through to the EditText observer branch.
 */
package app.tasks

import accessibility.AccessibilityUtils
import app.ads.AdLoader
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.r0_2
import androidx.camera.view.`PreviewView$a`
import anr.AnrReporterCore
import cameracore.SurfaceOutputHandle
import capture.CaptureRequestCallback
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.braze.ui.inappmessage.`DefaultInAppMessageViewWrapper$open$2`
import com.facebook.AccessToken
import com.facebook.internal.c0_2
import com.google.firebase.perf.util.Timer
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.navigation.MultiLegNavActivity
import com.cytadex.app.useraccount.manager.profile.UserAdsTargetingData
import com.cytadex.navigation.Navigable
import com.cytadex.navigation.NavigationService
import com.cytadex.navigation.NavigationStopReason
import com.cytadex.util.ParcelableMemRef
import com.vungle.ads.internal.session.UnclosedAdDetector
import compat.ContextHelper
import dispatchers.HandlerDispatcher
import mapcore.ZoomRange
import mapscreen.MapScreenController
import mathutil.MathUtils
import perfmetrics.MetricCollector
import processing.OutputEventListener
import processing.ProcessorSurface
import safety.CrashGuard
import sdk.AdLoggingConfig
import storage.FileStorage
import threading.ThreadChecks
import viewtracking.InputViewObserver
import java.util.Collections
import java.util.HashMap

/**
 * Runs one of several small deferred actions, selected by [eventId], on [receiver] and [payload].
 */
class EventRunnable : Runnable {
    /**
     * Chooses the branch in run(). Values above 15 and negative values all reach the else branch.
     */
    val eventId: Int
    val receiver: Any?
    val payload: Any?

    constructor(
        eventId: Int,
        receiver: Any?,
        payload: Any?,
    ) {
        this.eventId = eventId
        this.receiver = receiver
        this.payload = payload
    }

    /**
     * The slots are crossed on purpose: the detector goes into payload and the string into
     * receiver, which is the layout that case 8 casts back from.
     */
    constructor(receiver: UnclosedAdDetector, payload: String) {
        this.eventId = 8
        this.payload = receiver
        this.receiver = payload
    }

    override fun run() {
        when (eventId) {
            0 -> {
                val str = receiver as String
                val sensorDataListener = payload as SensorDataListener
                // The CrashGuard check returns early if SensorDataListener is already flagged. The
                // catch below reports anything thrown from it instead of letting it reach the
                // thread running this task.
                if (CrashGuard.isCrashing(SensorDataListener::class.java)) return
                try {
                    // The digest is derived from the string's UTF-8 bytes using the "MD5"
                    // algorithm name. It is compared with the last stored hash so that an
                    // unchanged tree is not sent again.
                    val bytes = str.toByteArray(Charsets.UTF_8)
                    val digest = c0_2.t("MD5", bytes)
                    val accessToken = AccessToken.b_2.b()
                    // A null digest always sends. After TaskRunnable2 case 0 clears
                    // previousTreeHash, the first tick sends even when the tree is unchanged.
                    if (digest == null || digest != sensorDataListener.previousTreeHash) {
                        sensorDataListener.sendRequest(
                            SensorDataListener.RequestFactory.buildRequest(
                                str,
                                accessToken,
                                AdLoggingConfig.getAppId(),
                            ),
                            digest,
                        )
                    }
                } catch (th: Throwable) {
                    CrashGuard.handleThrowable(SensorDataListener::class.java, th)
                }
            }
            1 -> {
                `DefaultInAppMessageViewWrapper$open$2`.b(
                    receiver as DefaultInAppMessageViewWrapper,
                    payload as ViewGroup,
                )
            }
            2 -> {
                val multiLegNavActivity = receiver as MultiLegNavActivity
                val navigable = payload as Navigable
                // The new id is recorded before stopping the current navigation with REPLACED.
                // That way, anything reacting to the stop can already see which navigable replaces
                // it.
                multiLegNavActivity.activeNavigableId = navigable.getNavigableId()
                NavigationService.stopNavigation(multiLegNavActivity, NavigationStopReason.REPLACED)
                val registry = NavigationService.navigableRegistry
                val cls: Class<out Navigable> = navigable.javaClass
                // The navigable's runtime class must be registered with the service's registry.
                // Otherwise this throws before any intent is built, and nothing is started or
                // logged.
                if (!registry.types.containsKey(cls)) {
                    throw IllegalArgumentException(
                        navigable.javaClass.getName() +
                                " is not known to NavigationService",
                    )
                }
                val intent =
                    Intent(
                        multiLegNavActivity,
                        NavigationService::class.java,
                    )
                intent.setAction("com.cytadex.navigation_service.action.start_navigation")
                // The navigable is wrapped in ParcelableMemRef so it can travel as an intent
                // extra. The start_foreground_extra flag tells the service that it was started in
                // the foreground form.
                intent.putExtra("com.cytadex.navigation_service.navigable_extra", ParcelableMemRef(navigable))
                intent.putExtra("com.cytadex.navigation_service.start_foreground_extra", true)
                // From API 26, Android requires startForegroundService for a service that must run
                // in the foreground. Older versions use plain startService.
                if (Build.VERSION.SDK_INT >= 26) {
                    ContextHelper.Api26.startForegroundService(multiLegNavActivity, intent)
                } else {
                    multiLegNavActivity.startService(intent)
                }
                // The callback and the NAVIGATION_STARTED event follow only after the start
                // request has been issued, and they reuse the id set above.
                multiLegNavActivity.onNavigableStarted(multiLegNavActivity.activeNavigableId)
                multiLegNavActivity.logEvent(
                    AnalyticsEventKey.NAVIGATION_STARTED,
                    null,
                )
            }
            3 -> {
                (payload as r0_2.a_2).b(receiver as androidx.camera.core.k_2)
            }
            4 -> {
                val requestCallback = receiver as CaptureRequestCallback
                val imageCaptureException = payload as ImageCaptureException
                val state = requestCallback.state
                // Runs only on the main thread. An aborted request silently drops the error.
                ThreadChecks.checkMainThread()
                if (!state.isAborted) {
                    // Passes the isDone state of the completion future together with the ordering
                    // message "onImageCaptured() must be called before onFinalResult()".
                    com.google.android.play.core.appupdate.e_2.l(
                        "onImageCaptured() must be called before onFinalResult()",
                        state.completion.future.isDone(),
                    )
                    // The request is finished before the error is handed to the holder's executor,
                    // so the error callback runs after finish() has been called.
                    state.finish()
                    ThreadChecks.checkMainThread()
                    val holder = state.holder
                    holder.getExecutor().execute(
                        androidx.appcompat.app.f_2(
                            holder,
                            imageCaptureException,
                        ),
                    )
                }
            }
            5 -> {
                AnrReporterCore.reportAnr(
                    receiver as AnrReporterCore,
                    payload as HashMap<*, *>,
                )
            }
            6 -> {
                val collector = receiver as MetricCollector
                val timer = payload as Timer
                // A null reading is skipped, so readings only ever gains non-null entries.
                val reading = collector.collectReading(timer)
                reading?.let { collector.readings.add(it) }
            }
            7 -> {
                val handler = receiver as MapScreenController.ZoomRangeHandler
                val size = payload as ZoomRange?
                if (size != null) {
                    val cameraPositionConstraints = handler.`this$0`.mapView.getConstraints()
                    // Each bound is clamped to 0 to 24 on its own. For example, min -2 and max 30
                    // become ZoomRange(0, 24). Min and max are not reordered.
                    val coerceIn = MathUtils.clamp(size.min, 0.0f, 24.0f)
                    val coerceIn2 = MathUtils.clamp(size.max, 0.0f, 24.0f)
                    cameraPositionConstraints.zoomRange = ZoomRange(coerceIn, coerceIn2)
                }
                // Constraints are enabled even when no range was supplied. In that case the
                // existing zoom range is kept.
                handler.`this$0`.mapView.getOptions().constraintsEnabled = true
                val controller = handler.`this$0`
                val veloxMapFragmentEx = controller.mapFragment
                // The fragment can be absent. The refresh flag is set only when it exists, while
                // the layer update below always runs.
                if (veloxMapFragmentEx != null) {
                    veloxMapFragmentEx.needsRefresh = true
                }
                // Replaces all layers with a single-element list holding the handler's layer.
                controller.layerController.setLayers(Collections.singletonList(handler.layer))
            }
            8 -> {
                UnclosedAdDetector.a(
                    payload as UnclosedAdDetector,
                    receiver as String,
                )
            }
            9 -> {
                (receiver as View).announceForAccessibility(
                    AccessibilityUtils.joinNonEmpty(*(payload as Array<out CharSequence?>)),
                )
            }
            10 -> {
                val processorSurface = receiver as ProcessorSurface
                val surfaceOutput = payload as SurfaceOutputHandle
                // The surface is requested with the processor's executor and a listener bound to
                // this output. It is attached to the renderer, then remembered in outputSurfaces
                // keyed by its output handle.
                val surface = surfaceOutput.getSurface(
                    processorSurface.executor,
                    OutputEventListener(processorSurface, surfaceOutput),
                )
                processorSurface.renderer.attachSurface(surface)
                processorSurface.outputSurfaces.put(surfaceOutput, surface)
            }
            11 -> {
                (receiver as kotlinx.coroutines.k_2).x(
                    payload as HandlerDispatcher,
                    Unit,
                )
            }
            12 -> {
                val surfaceProvider = receiver as `PreviewView$a`
                val surfaceRequest = payload as SurfaceRequest
                surfaceProvider.`this$0`.l.a(surfaceRequest)
            }
            13 -> {
                (receiver as SessionConfig.d_2).a(
                    payload as SessionConfig,
                    SessionConfig.SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET,
                )
            }
            14 -> {
                val adLoader = receiver as AdLoader
                val userAdsTargetingData = payload as UserAdsTargetingData?
                val context = adLoader.context
                // A null value deletes the stored file. Otherwise the same file is overwritten
                // using UserAdsTargetingData.SERIALIZER.
                if (userAdsTargetingData == null) {
                    context.deleteFile("mobile_ads_manager_user_targeting_data.dat")
                } else {
                    FileStorage.writeObject(
                        context,
                        "mobile_ads_manager_user_targeting_data.dat",
                        userAdsTargetingData,
                        UserAdsTargetingData.SERIALIZER,
                    )
                }
            }
            15 -> {
                com.braze.images.f_2.a(
                    receiver as Bitmap,
                    payload as ImageView,
                )
            }
            else -> {
                val view = receiver as View
                val observer = payload as InputViewObserver
                // Like case 0, this is guarded by CrashGuard. Only EditText views reach the
                // observer, and every other view type is ignored.
                if (CrashGuard.isCrashing(InputViewObserver::class.java)) return
                try {
                    if (view is EditText) {
                        observer.process(view)
                    }
                } catch (th2: Throwable) {
                    CrashGuard.handleThrowable(InputViewObserver::class.java, th2)
                }
            }
        }
    }
}
