/*
 * Runs one of many small actions, chosen by the integer a_5, on the two captured values b and c.
 * Each branch casts b and c to the types it expects, so a wrong pairing fails with
 * ClassCastException only when run() executes. Branch 0 is the step h0_2 uses to run one queued
 * command and then start the next. The other branches notify work listeners, start queued streams,
 * bind camera preview and analysis to a fragment, show a purchase menu, link a future to a
 * completer, release a surface pair or forward camera callbacks.
 */
package androidx.room

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.os.Trace
import android.util.Size
import android.view.Surface
import android.view.View

import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.e1_2
import androidx.camera.core.impl.h1_2
import androidx.camera.core.impl.q0_2
import androidx.camera.core.impl.z0_2
import androidx.camera.view.PreviewView
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.appsflyer.internal.AFj1vSDK
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.view.dialogs.BottomSheetMenuDialogFragment

import `is`.n0_2

import java.util.ArrayList

/** Unchecked cast whose target type is taken from the call site. */
@Suppress("UNCHECKED_CAST")
private fun <T> castArg(value: Any?): T = value as T

/** Runs one of several small tasks, picked by [a_5], on the two captured values [b] and [c]. */
class g0_2(@JvmField val a_5: Int, @JvmField val b: Any?, @JvmField val c: Any?) : Runnable {

    override fun run() {
        // Any a_5 outside 0..11 falls to the last branch, so b and c must then be a disconnect
        // callback and a CameraDevice.
        when (a_5) {
            0 -> {
                val command = b as Runnable
                val executor = c as h0_2
                // The finally block makes the serial executor advance even when the command
                // throws, so one failing task does not stall every later one.
                try {
                    command.run()
                } finally {
                    executor.a()
                }
            }
            1 -> {
                val processor = b as androidx.work.impl.o_2
                val workId = c as w5.p_2
                // Iterating under processor.k keeps other code that locks the same object from
                // changing the listener list mid-loop; each listener gets c(workId, false) in list
                // order.
                synchronized(processor.k) {
                    @Suppress("UNCHECKED_CAST")
                    val listeners = processor.j as ArrayList<androidx.work.impl.c_2>
                    for (listener in listeners) {
                        listener.c(workId, false)
                    }
                }
            }
            2 -> {
                AFj1vSDK.a(b as AFj1vSDK, c as Context)
            }
            3 -> {
                com.vungle.ads.internal.load.c_2.a.a(b as com.vungle.ads.internal.load.c_2, c as Throwable)
            }
            4 -> {
                val callback = c as Function2<*, *, *>
                // The star-projected callback cannot be passed directly, so castArg performs an
                // unchecked cast to the parameter type.
                com.vungle.ads.internal.util.g_2.b(b as String, castArg(callback))
            }
            5 -> {
                val stream = b as d40.n_2.f_2
                val scheduler = c as d40.n_2
                // The entry is removed only if it is still the exact object stored under its key,
                // so a stale stream cannot evict a newer one registered with the same key.
                synchronized(scheduler) {
                    val key = stream.b
                    if (stream === scheduler.h[key]) {
                        n0_2.i(scheduler.h.remove(key))
                        scheduler.c.a(key)
                    }
                    // Highest partition among the streams still registered
                    var largestPartition: Int? = null
                    // For example, remaining partitions 3, 7 and 5 give 7; an empty map leaves f
                    // null, which lets every queued stream start.
                    for (other in scheduler.h.values) {
                        if (largestPartition != null && other.d.a <= largestPartition) {
                            continue
                        }
                        largestPartition = other.d.a
                    }
                    scheduler.f = largestPartition
                    // Start queued streams until one is below the current partition
                    var next = scheduler.e.peek()
                    // Queued streams start in order while f is null or their partition is at least
                    // f; with f = 7 and a queue of 8, 7, 2, 9, only 8 and 7 start and 9 waits
                    // behind 2.
                    while (next != null) {
                        val limit = scheduler.f
                        if (limit != null && next.d.a < limit) {
                            break
                        }
                        // Execution comes before removal, so if execute throws, the head stays
                        // queued.
                        scheduler.d.execute(next)
                        scheduler.e.remove()
                        next = scheduler.e.peek()
                    }
                }
            }
            6 -> {
                (b as SurfaceRequest.d_2).a(c as SurfaceRequest.c_2)
            }
            7 -> {
                val fragment = b as or.a_2
                val cameraProvider = (c as j0.b_2<*>).get() as androidx.camera.lifecycle.f_2
                val aspectRatio = r0.a_2.a
                // Width 1080 by height 1920 gives a portrait target; both use cases share this one
                // selector.
                val resolution = r0.c_2(Size(1080, 1920))
                val resolutionSelector = r0.b_2(aspectRatio, resolution)
                // requireView throws IllegalStateException if the fragment has no view at this
                // point.
                val previewView = fragment.requireView().findViewById<View>(mr.b_2.previewView) as PreviewView

                val previewBuilder = e0.k0_2.a_2()
                val previewOptions: z0_2 = previewBuilder.a
                val resolutionSelectorOption = q0_2.p
                previewOptions.S(resolutionSelectorOption, resolutionSelector)
                val previewConfig = h1_2(e1_2.O(previewBuilder.a))
                q0_2.r(previewConfig)
                val preview = e0.k0_2(previewConfig)
                preview.q = e0.k0_2.x
                preview.E(previewView.surfaceProvider)

                val analysisBuilder = e0.t_2.c_2()
                analysisBuilder.a.S(resolutionSelectorOption, resolutionSelector)
                analysisBuilder.a.S(androidx.camera.core.impl.n0_2.H, 0)
                val analysisConfig = androidx.camera.core.impl.n0_2(e1_2.O(analysisBuilder.a))
                q0_2.r(analysisConfig)
                val imageAnalysis = e0.t_2(analysisConfig)
                val analysisExecutor = fragment.r
                val analyzer = androidx.work.d0_2(12, fragment, imageAnalysis)
                // Locks are taken in the order imageAnalysis.q, then analyzerHolder.r; n() is
                // called only when no analyzer was set before.
                synchronized(imageAnalysis.q) {
                    val analyzerHolder = imageAnalysis.p
                    val wrappedAnalyzer = androidx.camera.core.impl.d0_2(analyzer, 14)
                    synchronized(analyzerHolder.r) {
                        analyzerHolder.a = wrappedAnalyzer
                        analyzerHolder.g = analysisExecutor
                    }
                    if (imageAnalysis.r == null) {
                        imageAnalysis.n()
                    }
                    imageAnalysis.r = analyzer
                }

                try {
                    // endSection sits in finally so the trace section stays paired even when
                    // unbinding throws.
                    Trace.beginSection(i5.a_2.d("CX:unbindAll"))
                    try {
                        h0.k_2.a()
                        androidx.camera.lifecycle.f_2.b(cameraProvider, 0)
                        cameraProvider.d.i()
                    } finally {
                        Trace.endSection()
                    }
                    val viewLifecycleOwner: LifecycleOwner = fragment.viewLifecycleOwner
                    val cameraSelector = e0.n_2.c
                    // Any exception from unbinding or binding is caught below and logged, leaving
                    // fragment.s unchanged.
                    fragment.s = cameraProvider.c(viewLifecycleOwner, cameraSelector, preview, imageAnalysis)
                } catch (e: Exception) {
                    es.a_2.d("MLKitBarcodeScannerFragment", e, "Unable to bind to the camera provider!")
                }
            }
            8 -> {
                val fragment: Fragment = b as wk.a_2
                val items = c as ArrayList<*>
                val eventBuilder = mk.c_2.a_2(AnalyticsEventKey.CONTENT_SHOWN)
                eventBuilder.g(AnalyticsAttributeKey.TYPE, "purchase_bottom_dialog")
                com.cytadex.extension.a_2.c(fragment, eventBuilder.a())
                // items is star-projected, so castArg supplies the element type the dialog factory
                // expects.
                BottomSheetMenuDialogFragment.v1(castArg(items))
                    .show(fragment.childFragmentManager, "purchase_action_dialog")
            }
            9 -> {
                val session = b as x.m_2
                val completer = c as CallbackToFutureAdapter.a_2<*>
                val timestamp = session.u()
                j0.j_2.e(true, CallbackToFutureAdapter.a(x.i_2(session, timestamp)), castArg(completer), i0.a_2.a())
            }
            10 -> {
                val surface = b as Surface
                val surfaceTexture = c as SurfaceTexture
                // The Surface is released before the SurfaceTexture it was created over.
                surface.release()
                surfaceTexture.release()
            }
            11 -> {
                val callback = b as y.c_2.c_3
                val session = c as CameraCaptureSession
                // Forwards the active-session event to the wrapped callback.
                callback.a.onActive(session)
            }
            else -> {
                val callback = b as y.n_2.b_2
                val device = c as CameraDevice
                callback.a.onDisconnected(device)
            }
        }
    }
}
