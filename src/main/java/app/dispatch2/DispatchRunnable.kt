/*
 * Dispatches a deferred task chosen by an integer kind, casting the three captured values to the
 * types that branch expects, so the caller must pair values with the kind. Kinds 0 through 8 have
 * their own branches, and every other kind runs the camera surface branch. The class keeps no
 * state of its own. Kind 0 starts emoji font loading: it stores the executor on the font callback
 * under that callback's d lock, the same lock ActionRunnable kind 0 takes, and then registers a
 * callback built from the loader and executor.
 */
package app.dispatch2

import androidx.camera.core.SurfaceRequest
import androidx.emoji2.text.EmojiCompatInitializer
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsController
import androidx.fragment.app.f0_2
import androidx.work.WorkerParameters
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.h0_2
import androidx.work.impl.StartStopToken
import camera.CameraLogger
import com.google.firebase.perf.session.gauges.GaugeManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.NetworkRequestMetric
import com.vungle.ads.internal.downloader.AssetDownloader
import com.vungle.ads.internal.downloader.DownloadRequest
import app.analytics.StationSuggestionsContinuation
import metrics.MetricDispatcher
import retrofit2.Callback
import scheduling.Task
import scheduling.TaskExecutor
import tasks.TaskRunnable
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.ThreadPoolExecutor

/**
 * Runs one of several deferred tasks on three captured values; [kind] selects the task.
 */
class DispatchRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val initConfig = first as EmojiCompatInitializer.b_2
                val metadataRepositoryLoader = second as androidx.emoji2.text.d_2.i_2
                val threadPoolExecutor = third as ThreadPoolExecutor
                // Any failure, including a device with no font provider, is reported to the
                // loader, and the executor is shut down so it accepts no new tasks.
                try {
                    val fontRequest1 = initConfig.a
                    val runnableAdaptor = androidx.emoji2.text.a_2.a(fontRequest1)
                    if (runnableAdaptor == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val emojiFontSpecifier = runnableAdaptor.a
                    val fontProviderCallback = emojiFontSpecifier as androidx.emoji2.text.g_2.b_2
                    synchronized(fontProviderCallback.d) {
                        fontProviderCallback.f = threadPoolExecutor
                    }
                    emojiFontSpecifier.a(androidx.emoji2.text.e_2(metadataRepositoryLoader, threadPoolExecutor))
                } catch (throwable: Throwable) {
                    metadataRepositoryLoader.a(throwable)
                    threadPoolExecutor.shutdown()
                }
            }
            1 -> {
                val firstOperation = first as SpecialEffectsController.Operation
                val firstOperation2 = second as SpecialEffectsController.Operation
                val callbacks = third as DefaultSpecialEffectsController.TransitionEffect
                f0_2.a(firstOperation.c, firstOperation2.c, callbacks.o, callbacks.n)
            }
            2 -> {
                val firstProcessor = first as WorkLauncherImpl
                val firstStartStopToken = second as StartStopToken
                val firstRuntimeExtras = third as WorkerParameters.a_2
                firstProcessor.processor.startWork(firstStartStopToken, firstRuntimeExtras)
            }
            3 -> {
                val database = first as WorkDatabase
                val id = second as String
                val workTimer = third as h0_2
                // Kind 3: for each string in the list that E().h(id) returns, calls c_2.a with the
                // timer; an empty list does nothing, and the cast requires the result to be an
                // ArrayList.
                val iter: Iterator<*> = (database.E().h(id) as ArrayList<*>).iterator()
                while (iter.hasNext()) {
                    androidx.work.impl.utils.c_2.a(workTimer, iter.next() as String)
                }
            }
            4 -> {
                AssetDownloader.a(
                    first as DownloadRequest,
                    second as AssetDownloader,
                    third as com.vungle.ads.internal.downloader.a_2
                )
            }
            5 -> {
                GaugeManager.d(
                    first as GaugeManager,
                    second as String,
                    third as ApplicationProcessState
                )
            }
            6 -> {
                val dispatcher = first as MetricDispatcher
                val metric = second as NetworkRequestMetric
                val processState = third as ApplicationProcessState
                // Kind 6: the network metric is wrapped in a new builder before it is dispatched
                // together with the process state.
                val builder = com.google.firebase.perf.v1.g_2.n()
                builder.j(metric)
                dispatcher.dispatch(builder, processState)
            }
            7 -> {
                val executorCallback = first as retrofit2.`j_2$a_2$a`
                val callback = second as Callback<Any?>
                val error = third as Throwable
                // Kind 7: the failure is delivered with the enclosing this$0 object as the call,
                // not the wrapper itself.
                callback.onFailure(executorCallback.`this$0`, error)
            }
            8 -> {
                val executor = first as TaskExecutor
                val thinRunnable = second as Runnable
                val taskCallback: Any = third as Task.Callback
                // Kind 8: the runnable and callback are wrapped in a TaskRunnable of kind 10 and
                // run on the delegate executor rather than on the TaskExecutor itself.
                executor.delegate.execute(TaskRunnable(
                    10,
                    thinRunnable,
                    taskCallback
                ))
            }
            else -> {
                // Any kind other than 0 through 8 lands here. A request already held in b, if any,
                // gets c() called on it before the new request is handled.
                val view = first as androidx.camera.view.d_2
                val surfaceRequest = second as SurfaceRequest
                val callback2 = third as StationSuggestionsContinuation
                val surfaceViewImpl = view.f
                val surfaceRequest2 = surfaceViewImpl.b
                if (surfaceRequest2 != null) {
                    Objects.toString(surfaceRequest2)
                    CameraLogger.debug("SurfaceViewImpl")
                    surfaceViewImpl.b.c()
                }
                // When g is set, the new request is not kept: g is cleared, c() is called on the
                // request, and i is completed with null.
                if (surfaceViewImpl.g) {
                    surfaceViewImpl.g = false
                    surfaceRequest.c()
                    surfaceRequest.i.b(null)
                } else {
                    // Otherwise the request, callback and size are stored and f is reset; if a()
                    // returns false, the surface holder is fixed to the request's size, e.g. 1920
                    // by 1080.
                    surfaceViewImpl.b = surfaceRequest
                    surfaceViewImpl.d = callback2
                    val size = surfaceRequest.b
                    surfaceViewImpl.a = size
                    surfaceViewImpl.f = false
                    if (!surfaceViewImpl.a()) {
                        CameraLogger.debug("SurfaceViewImpl")
                        surfaceViewImpl.`this$0`.e.getHolder().setFixedSize(size.getWidth(), size.getHeight())
                    }
                }
            }
        }
    }
}
