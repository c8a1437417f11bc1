/*
 * Runs small deferred actions in the same way as EventRunnable: an integer selector picks a case,
 * and the case casts the two untyped slots to the types it expects. Case 0 restarts a one-second
 * repeating TimerTask on SensorDataListener and clears its stored tree hash, so the next
 * EventRunnable case 0 sends unconditionally. Case 7 is the success counterpart of EventRunnable
 * case 4 and uses the same aborted check and holder executor. Other cases forward camera results,
 * events, metadata and UI actions to their owners. Any taskId outside 0 to 15 falls into the
 * location branch.
 */
package app.tasks

import android.graphics.Bitmap
import android.hardware.camera2.TotalCaptureResult
import android.location.LocationManager
import android.os.Bundle
import androidx.appcompat.widget.u0_2
import androidx.camera.camera2.internal.ProcessingCaptureSession
import androidx.camera.camera2.internal.o_2
import androidx.camera.camera2.internal.q_2
import androidx.camera.core.CameraControl
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.i0_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.SpecialEffectsController
import callbacks.ResultConsumer
import camera.control.CameraControlState
import cameracore.OutputEvent
import capture.CaptureRequestCallback
import com.appsflyer.internal.AFj1sSDK
import com.zalririx.sdk.internal.ei_2
import com.zalririx.sdk.internal.i8
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.map.MapDisplayInfo
import com.cytadex.ticketing.purchase.web.PurchaseWebInterface
import com.cytadex.transit.LocationDescriptor
import com.vungle.ads.internal.platform.AndroidPlatform
import concurrency.TaskFuture
import crash.CrashReporter
import events.EventData
import events.EventSubscriber
import futures.FutureUtils
import app.map.overlay.MapDisplayBottomSheetFragment
import metadata.TextLimits
import app.pickup.prefs.TodPickupMapController
import processing.SurfaceOutputRef
import resolvers.ResolverTask
import safety.CrashGuard
import app.shared.CameraSession
import threading.ThreadChecks
import trackers.StateTracker
import java.util.Objects
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs one of several small deferred actions, selected by [taskId], on [receiver] and [payload].
 */
class TaskRunnable2(
    val taskId: Int,
    val receiver: Any?,
    val payload: Any?,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (taskId) {
            0 -> {
                val listener = receiver as SensorDataListener
                val indexingTask = payload as TimerTask
                if (CrashGuard.isCrashing(SensorDataListener::class.java)) return
                try {
                    try {
                        // Cancels the earlier timer before creating a new one, so only one
                        // repeating schedule is kept on the listener.
                        listener.indexingTimer?.cancel()
                        // Clearing the stored hash forces the first tick's tree to be sent, even
                        // if it matches the tree last sent.
                        listener.previousTreeHash = null
                        val timer = Timer()
                        // Fires immediately, then every 1000 ms. Exceptions from scheduling are
                        // swallowed by the inner catch, which skips the assignment. Only
                        // non-Exception throwables reach CrashGuard.
                        timer.scheduleAtFixedRate(indexingTask, 0L, 1000L)
                        listener.indexingTimer = timer
                    } catch (cause: Exception) {
                        // Scheduling failures are ignored.
                    }
                } catch (th: Throwable) {
                    CrashGuard.handleThrowable(SensorDataListener::class.java, th)
                }
            }
            1 -> {
                val specialEffectsController = receiver as SpecialEffectsController
                val operation = payload as SpecialEffectsController.b_2
                specialEffectsController.b.remove(operation)
                specialEffectsController.c.remove(operation)
            }
            2 -> {
                AFj1sSDK.f(receiver as AFj1sSDK, payload as Runnable)
            }
            3 -> {
                i8.d(receiver as LocationManager, payload as ei_2)
            }
            4 -> {
                val mapDisplayInfo = receiver as MapDisplayInfo
                val purchaseWebInterface = payload as PurchaseWebInterface
                // The info goes into the arguments bundle under "mapDisplayInfo", with the bundle
                // sized for that one entry.
                val mapDisplayBottomSheetFragment = MapDisplayBottomSheetFragment()
                val bundle = Bundle(1)
                bundle.putParcelable("mapDisplayInfo", mapDisplayInfo)
                mapDisplayBottomSheetFragment.arguments = bundle
                val host = purchaseWebInterface.host
                val activity: FragmentActivity? = host.activity
                // Prefers the activity's support fragment manager, then the host fragment's child
                // manager. If neither exists, ApplicationBugException is thrown and nothing is
                // shown.
                val supportFragmentManager: FragmentManager = activity?.supportFragmentManager ?: run {
                    val fragment: Fragment? = host.fragment
                    fragment?.childFragmentManager ?: throw ApplicationBugException()
                }
                mapDisplayBottomSheetFragment.show(supportFragmentManager, "map_display_fragment")
            }
            5 -> {
                AndroidPlatform.b(receiver as AndroidPlatform, payload as ResultConsumer<String?>)
            }
            6 -> {
                val camera2CameraControlImpl = receiver as CameraControlState
                val completer = payload as CallbackToFutureAdapter.Completer<Void>
                // Set first so the control is marked for reactivation. The flag is cleared again
                // only if the control is active below.
                camera2CameraControlImpl.needsReactivate = true
                val e = CameraControl.OperationCanceledException("Camera2CameraControl was updated with new options.")
                val previousCompleter = camera2CameraControlImpl.completer
                if (previousCompleter != null) {
                    // A still-pending earlier completer is failed with OperationCanceledException.
                    // At most one caller waits at a time.
                    previousCompleter.setException(e)
                    camera2CameraControlImpl.completer = null
                }
                camera2CameraControlImpl.completer = completer
                if (camera2CameraControlImpl.isActive) {
                    val cameraControl = camera2CameraControlImpl.cameraControl
                    // The future is built from ResolverTask with cameraControl. Cancelling the
                    // detached future does not reach the underlying work, and completion runs
                    // DispatchRunnable on the control's executor.
                    FutureUtils.detachCancellation(CallbackToFutureAdapter.getFuture(ResolverTask(cameraControl, 11)))
                        .addListener(DispatchRunnable(camera2CameraControlImpl, 16), camera2CameraControlImpl.executor)
                    camera2CameraControlImpl.needsReactivate = false
                }
            }
            7 -> {
                val requestCallback = receiver as CaptureRequestCallback
                val bitmap = payload as Bitmap
                val state = requestCallback.state
                // Main thread only. When the request has been aborted, the bitmap is not
                // delivered.
                ThreadChecks.checkMainThread()
                if (!state.isAborted) {
                    val holder = state.holder
                    holder.getExecutor().execute(DispatchRunnable(19, holder, bitmap))
                }
            }
            8 -> {
                val output = receiver as SurfaceOutputRef
                ((payload as AtomicReference<*>).get() as ResultConsumer<OutputEvent>).accept(OutputEvent(output))
            }
            9 -> {
                val entry = receiver as Map.Entry<*, *>
                val event = payload as EventData
                (entry.key as EventSubscriber).handle(event)
            }
            10 -> {
                val task = receiver as Runnable
                val worker = payload as TaskFuture.Worker
                // Exceptions from the task go to the enclosing future's fail(). Errors are not
                // caught and propagate to the caller.
                try {
                    task.run()
                } catch (e: Exception) {
                    worker.`this$0`.fail(e)
                }
            }
            11 -> {
                val list = receiver as List<*>
                val tracker = payload as StateTracker
                for (listener in list as Iterable<androidx.work.impl.constraints.a_2>) {
                    // currentState is read again for every listener, not captured once before the
                    // loop.
                    listener.a(tracker.currentState)
                }
            }
            12 -> {
                val callback = receiver as CameraSession.ResultCallback
                val totalCaptureResult = payload as TotalCaptureResult
                val hashSet = HashSet<CameraSession.ResultListener>()
                val listeners = callback.listeners as HashSet<CameraSession.ResultListener>
                for (listener in listeners) {
                    // Listeners returning true are collected first and removed after the loop.
                    // Removing them inside the for-each over the HashSet would throw
                    // ConcurrentModificationException.
                    if (listener.onCaptureResult(totalCaptureResult)) {
                        hashSet.add(listener)
                    }
                }
                if (hashSet.isEmpty()) return
                listeners.removeAll(hashSet)
            }
            13 -> {
                val processingCaptureSession = receiver as ProcessingCaptureSession
                val deferrableSurface = payload as DeferrableSurface?
                i0_2.a(processingCaptureSession.e)
                // The surface call happens only when a surface was supplied, while the first call
                // always runs.
                deferrableSurface?.b()
            }
            14 -> {
                val captureSession = receiver as q_2
                val callback = payload as o_2
                // Throws NullPointerException before the call if the field is null.
                Objects.requireNonNull(captureSession.f)
                captureSession.f.q(callback)
            }
            15 -> {
                val crashReporter = receiver as CrashReporter
                val str = payload as String
                val userMetadata = crashReporter.controller.userMetadata
                // The id is cut to the 1024 limit before comparing. For example, a 1500-character
                // id is stored as its truncated form.
                val sanitized = TextLimits.truncate(1024, str)
                // Comparison and update happen under the reference's lock. An unchanged id returns
                // without setting it or submitting the background work.
                synchronized(userMetadata.userId) {
                    if (sanitized == userMetadata.userId.reference) return
                    userMetadata.userId.set(sanitized, true)
                }
                // The background job is submitted after the lock is released, so the worker never
                // runs while holding it.
                userMetadata.core.backgroundWorker.submit(u0_2(userMetadata, 25))
            }
            else -> {
                val todPickupMapController = receiver as TodPickupMapController
                val locationDescriptor = payload as LocationDescriptor
                // Only the descriptor's location is passed on, and the map fragment is used
                // without a null check.
                todPickupMapController.mapFragment.showLocation(locationDescriptor.getLocation())
            }
        }
    }
}
