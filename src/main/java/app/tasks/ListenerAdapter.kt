/*
 * Serves as one callback object for many listener and continuation interfaces. Which method runs
 * depends on where an instance is registered, and owner and payload are cast to whatever that
 * method needs. onFailure, onSuccess and then(o) also branch on kind (3, 1 and 6) to choose
 * between two meanings. The callbacks cover loading markers, caching lists, deleting a saved item,
 * resolving picture-capture futures and reading ad configuration. initOnce is a plain method,
 * called directly, that schedules a one-time session check.
 */
package app.tasks

import com.sanjuan.redtulum.R
import android.content.Context
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.d0_2
import androidx.camera.core.impl.a0_2
import androidx.camera.core.impl.e1_2
import androidx.camera.core.impl.u_2
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.recyclerview.widget.RecyclerView

import adsconfig.AdConfig

import appevents.SessionCheckRunnable

import cache.ListCache

import cameracore.CameraInfoImpl

import capture.CaptureResultCallback

import com.facebook.internal.p_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.n_2
import com.cytadex.CytadexExecutors
import com.cytadex.app.ads.AdSource
import com.cytadex.map.MarkerZoomStyle
import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext
import com.cytadex.transit.LocationDescriptor

import crashguard.CrashGuard

import details.DetailsFragment

import executors.DirectExecutors

import futures.AsyncTransform
import futures.FutureAdapters
import futures.ImmediateFuture


import imagecapture.CapturePipeline
import imagecapture.TakePictureManager

import items.ItemRow
import items.ItemStore

import listing.ListingFragment

import markers.FailureLogger
import markers.MarkerController
import markers.MarkerLoader

import payments.PaymentCalculator
import payments.PaymentSession

import processing.SnapshotResolver

import requests.RequestTransform

import results.KeyedResult

import sdk.SdkRuntime
import sdk.UserSettings

import tasks.ItemsCallable
import tasks.LoadedListener

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Objects

// Shared callback object; the behaviour of each callback depends on [kind].
@Suppress("UNCHECKED_CAST")
class ListenerAdapter(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val payload: Any?
) : OnSuccessListener<Any?>, d0_2.a_2, OnFailureListener, AsyncTransform<Any?, Any?>,
    SuccessContinuation<Any?, Any?>, CallbackToFutureAdapter.b_2<Any?>, Continuation<Any?, Any?> {

    /**
     * Camera form: kind 9, with cameraInfo as owner and list as payload; the controller argument
     * is ignored. g() later appends its callback to that list.
     */
    constructor(controller: androidx.camera.view.a_2?, cameraInfo: CameraInfoImpl, list: ArrayList<*>) : this(9, cameraInfo, list)

    /**
     * Returns at once if CrashGuard has disabled AnonymousIdProvider. It schedules
     * SessionCheckRunnable(appId, 1) on the SDK executor only when both the settings flag and the
     * user setup flag are true. A null settings object counts as false.
     */
    fun initOnce() {
        val settings = owner as p_2?
        val appId = payload as String
        if (CrashGuard.isDisabled(AnonymousIdProvider::class.java)) {
            return
        }
        try {
            val autoLogAppEventsEnabled: Boolean = if (settings != null) {
                settings.h
            } else {
                false
            }
            // Stays false if the UserSettings guard is disabled or loading throws, and that alone
            // prevents scheduling.
            var setupEnabled = false
            if (!CrashGuard.isDisabled(UserSettings::class.java)) {
                try {
                    UserSettings.instance.load()
                    setupEnabled = UserSettings.setupFlag.isSet()
                } catch (t: Throwable) {
                    CrashGuard.handle(UserSettings::class.java, t)
                }
            }
            if (autoLogAppEventsEnabled && setupEnabled) {
                val provider = AnonymousIdProvider
                if (!CrashGuard.isDisabled(provider)) {
                    try {
                        // The flag is set before execute(), so later calls return early instead of
                        // scheduling again.
                        if (AnonymousIdProvider.initScheduled) {
                            return
                        }
                        AnonymousIdProvider.initScheduled = true
                        SdkRuntime.getExecutor().execute(SessionCheckRunnable(appId, 1))
                    } catch (t2: Throwable) {
                        CrashGuard.handle(provider, t2)
                    }
                }
            }
        } catch (t3: Throwable) {
            CrashGuard.handle(AnonymousIdProvider::class.java, t3)
        }
    }

    /**
     * Reads the quality and rotation options from the first list element, defaulting to 100 and 0
     * when an option is absent (IllegalArgumentException). For example, with no quality option and
     * rotation 90, it resolves SnapshotResolver(node.a, 100, 90). Without a processor node it
     * returns an already-failed future.
     */
    override fun apply(o: Any?): n_2<Any?> {
        val manager = owner as TakePictureManager
        val list = payload as ArrayList<Any?>
        val holder = manager.pipelineHolder
        // The list must be non-empty and its first element must be an a0_2; otherwise this throws
        // before any future is made.
        val options: e1_2 = (list[0] as a0_2).b
        val qualityOption = a0_2.j
        var quality: Any?
        try {
            quality = options.a(qualityOption)
        } catch (ex: IllegalArgumentException) {
            quality = 100
        }
        // If an option is present but holds null, requireNonNull throws instead of falling back to
        // the default.
        val intValue: Int = Objects.requireNonNull(quality as Int?)
        val rotationOptions: e1_2 = (list[0] as a0_2).b
        val rotationOption = a0_2.i
        var rotation: Any?
        try {
            rotation = rotationOptions.a(rotationOption)
        } catch (ex2: IllegalArgumentException) {
            rotation = 0
        }
        val intValue2: Int = Objects.requireNonNull(rotation as Int?)
        val node: SurfaceProcessorNode? = (holder.value as CapturePipeline).processorNode
        if (node != null) {
            return FutureAdapters.wrap(CallbackToFutureAdapter.a(SnapshotResolver(node.a, intValue, intValue2))) as n_2<Any?>
        }
        return ImmediateFuture.Failed<Any?>(Exception("Failed to take picture: pipeline is not ready."))
    }

    /**
     * Creates a capture-result callback bound to the completer, records it in the shared list and
     * registers it on the camera info with a direct executor. The returned string is only a label.
     */
    override fun g(completer: CallbackToFutureAdapter.a_2<Any?>): Any {
        val cameraInfo = owner as CameraInfoImpl
        val list = payload as ArrayList<Any?>
        val callback = CaptureResultCallback(completer, cameraInfo)
        list.add(callback)
        (cameraInfo as u_2).i(DirectExecutors.get(), callback)
        return "waitForCaptureResult"
    }

    /**
     * Kind 3 shows the details content and ignores the exception. Every other kind hands the
     * RecyclerView and the exception to the listing fragment.
     */
    override fun onFailure(ex: Exception) {
        if (kind != 3) {
            (owner as ListingFragment).onLoadFailed(payload as RecyclerView, ex)
        } else {
            val fragment = owner as DetailsFragment
            fragment.showContent(payload as View, fragment.content, null)
        }
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val row = owner as ItemRow
        val context = payload as Context
        // Only the delete item is handled. Returning false for any other item leaves it to other
        // handlers.
        if (menuItem.itemId != R.id.action_delete) {
            return false
        }
        val store = ItemStore.get(context)
        // The removal of the row's server id happens between beginEdit and commit, so it is saved
        // as one edit.
        store.beginEdit()
        store.editor.remove(ServerId.fromValue(row.itemId))
        store.commit()
        return true
    }

    override fun onSuccess(o: Any?) {
        // Kind 1 caches the result's values under the string key. Every other kind adds a marker,
        // passing the descriptor as both of the first two arguments.
        if (kind != 1) {
            val controller = owner as MarkerController
            val locationDescriptor = payload as LocationDescriptor
            val markerZoomStyle = o as MarkerZoomStyle
            controller.mapHost.addMarker(locationDescriptor, locationDescriptor, markerZoomStyle)
        } else {
            (owner as ListCache).entries.put(payload as String, (o as KeyedResult).values as List<Any?>)
        }
    }

    override fun then(o: Any?): Task<Any?> {
        val owner = this.owner
        val payload = this.payload
        // Any kind but 6 builds a marker chain on the computation executor: load the id, transform
        // with the request context, log failures and notify LoadedListener. The task returned is
        // the transformed one.
        if (kind != 6) {
            val loader = owner as MarkerLoader
            val id = payload as ServerId
            val requestContext = o as RequestContext
            val continueWithTask = loader.load(id)
                .onSuccessTask(CytadexExecutors.COMPUTATION, RequestTransform(requestContext, 8))
                .addOnFailureListener(CytadexExecutors.COMPUTATION, FailureLogger(0))
                .addOnSuccessListener(CytadexExecutors.COMPUTATION, LoadedListener(loader))
            return continueWithTask as Task<Any?>
        }
        val session = owner as PaymentSession
        val list = payload as List<*>
        val context = o as RequestContext
        val baseAmount: BigDecimal = PaymentCalculator.baseAmount
        // Kind 6 runs ItemsCallable off the main thread on the IO executor, using the request
        // context, the session and the payload list.
        return Tasks.call(CytadexExecutors.IO, ItemsCallable(context, session, list)) as Task<Any?>
    }

    override fun then(task: Task<Any?>): Any? {
        val config = owner as AdConfig
        val adSource = payload as AdSource
        // The incoming task is ignored. The value for the ad source is returned only when the
        // config is ready, and an empty string otherwise.
        if (config.isReady()) {
            return config.valueFor(adSource)
        }
        return ""
    }
}
