/*
 * One class serves as four different callbacks: a fragment-result handler, a task success
 * listener, a task continuation and a future-chain step. It holds four untyped constructor values
 * that each callback method casts to its own set of types. The selector matters only in then(),
 * where it chooses which background task to start. Data arrives as the callback argument, is
 * combined with the stored values, and leaves as a UI call, a cache entry, a started Task or a
 * ListenableFuture.
 */
package com.cytadex.app.actions.notifications

import com.sanjuan.redtulum.R
import android.hardware.camera2.CameraDevice
import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar

import androidx.camera.camera2.internal.l_2
import androidx.camera.camera2.internal.o_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.a0_2

import alerts.TripNotificationRequest
import capture.OpenSessionCallback
import capture.SynchronizedSession
import compat.CameraDeviceWrapper
import config.AppConfiguration
import app.request.CurrencyConverter
import app.base.MetroContext
import executors.CameraExecutors
import futures.ActionCallback
import futures.FutureChains
import futures.ImmediateFutures
import app.dispatch3.MicroMobilityActionParser
import app.dispatch3.MicroMobilityActionRequest
import micromobility.MicroMobilityTask
import purchase.AdditionalInfoProvider
import qrcode.MotQrCodeTask
import sessionparams.SessionParameters
import app.analytics.OpenSessionCompleter

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.ListenableFuture
import com.cytadex.CytadexExecutors
import com.cytadex.app.mot.purchase.model.MotQrCodeScanResult
import com.cytadex.app.tod.TodMapController
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polyline
import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityActionRequest

import java.util.ArrayList
import java.util.concurrent.CancellationException

/**
 * The caller must build each instance with values of exactly the types expected by the callback it
 * will be registered as. The casts are unchecked until the method runs, so a mismatch throws
 * ClassCastException only at callback time.
 */
@Suppress("UNCHECKED_CAST")
class NotificationActionCallback(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val selector: Int) : a0_2,
        OnSuccessListener<Any?>,
        SuccessContinuation<Any?, Any?>,
        ActionCallback {
    override fun b(bundle: Bundle, s: String) {
        val tripSnapshot = this.first as TripNotificationSnapshot
        val t1 = this.second as TripNotificationsEntryPointHelper
        val btn = this.third as Button
        val pd = this.fourth as ProgressBar

        // Returns without showing anything when the bundle has no lineId parcelable. Otherwise the
        // request uses the snapshot's trip id and start time together with that line.
        val lineId = bundle.getParcelable<ServerId>("lineId") ?: return
        t1.show(
            btn,
            pd,
            TripNotificationRequest(tripSnapshot.tripId, lineId, tripSnapshot.fromTime, false)
        )
    }

    override fun onSuccess(`object`: Any?) {
        val s = this.first as TodMapController
        val tag = this.second as String
        val origin = this.third as LatLonE6
        val dest = this.fourth as LatLonE6
        val polyline = `object` as Polyline
        // The polyline is stored in the class-wide map under the given tag before the route is
        // shown, so it is already cached when showRoute runs.
        TodMapController.polylines.put(tag, polyline)
        s.showRoute(origin, dest)
    }

    // The selector picks which continuation this instance stands for.
    override fun then(`object`: Any?): Task<Any?> {
        // With selector 2 a QR-code task runs on the computation executor, using the incoming
        // value as a list. With selector 3 a micro-mobility action request runs on IO. Any other
        // value, including 0 or 1, runs MicroMobilityTask on IO with the fourth value as its list.
        when (this.selector) {
            2 -> {
                val rc1 = this.first as RequestContext
                val mtx1 = this.second as MetroContext
                val mc = this.third as AppConfiguration
                val msc = this.fourth as MotQrCodeScanResult
                return Tasks.call(CytadexExecutors.COMPUTATION, MotQrCodeTask(rc1, mtx1, mc, msc, `object` as List<*>)) as Task<Any?>
            }
            3 -> {
                val rc = this.first as ServerId
                val s = this.second as String
                val aiProvider = this.third as AdditionalInfoProvider?
                val latLon = this.fourth as LatLonE6?
                val request =
                    MicroMobilityActionRequest(
                        `object` as RequestContext,
                        R.string.server_path_app_server_secured_url,
                        R.string.api_path_micro_mobility_purchase_action,
                        true,
                        MicroMobilityActionParser::class.java
                    )
                val mvRequest = MVMicroMobilityActionRequest(rc.id, s)
                // Additional info and user location are optional. When their providers are null,
                // the matching fields of the request body are left unset.
                if (aiProvider != null) {
                    mvRequest.additionalInfo = aiProvider.build(request)
                }
                if (latLon != null) {
                    mvRequest.currentUserLocation = CurrencyConverter.toMVLatLon(latLon)
                }
                // The body is attached only after the optional fields are filled. The build call
                // above therefore sees the request before it has a body.
                request.body = mvRequest
                return Tasks.call(CytadexExecutors.IO, request) as Task<Any?>
            }
            else -> {
                val s2 = this.first as String
                val s3 = this.second as String
                val s4 = this.third as String
                val t1rc = `object` as RequestContext
                return Tasks.call(CytadexExecutors.IO, MicroMobilityTask(t1rc, s2, s3, s4, this.fourth as ArrayList<Any?>)) as Task<Any?>
            }
        }
    }

    /**
     * Returns a failed future with a CancellationException when the opener is disabled. Otherwise
     * it registers the session, creates and stores the open future, and returns it wrapped.
     */
    override fun apply(input: Any?): ListenableFuture<*> {
        val t4 = this.first as SynchronizedSession
        val t1 = this.second as CameraDevice
        val t2 = this.third as SessionParameters
        val t3 = this.fourth as List<*>
        val t5 = input as List<*>

        // When the quirk is active, every element in the list from the repository is closed before
        // the open is prepared.
        if (t4.surfaceQuirk.active) {
            for (deferrableSurface in t4.repository.a() as ArrayList<o_2>) {
                deferrableSurface.close()
            }
        }
        SynchronizedSession.prepareOpen()
        val aVar: ImmediateFutures.Failed<Any?>
        // The disabled check and the registration that follows happen while holding t4.lock, so
        // other holders of that lock cannot step in between them.
        synchronized(t4.lock) {
            if (t4.openerDisabled) {
                aVar = ImmediateFutures.Failed(CancellationException("Opener is disabled"))
            } else {
                val i4: l_2 = t4.repository
                // This lock is taken while t4.lock is already held, so the lock order here is
                // t4.lock first, then i4.b.
                synchronized(i4.b) {
                    i4.e.add(t4)
                }
                val yVar = CameraDeviceWrapper(t1, t4.handler)
                val j1Var = OpenSessionCallback(t4)
                val completer = CallbackToFutureAdapter.getFuture(OpenSessionCompleter(t4, t3, yVar, t2))
                // openFuture is assigned before the listener is attached, so the listener and any
                // other reader of t4.openFuture see the same future.
                t4.openFuture = completer
                val executor = CameraExecutors.direct()
                completer.addListener(FutureChains.CallbackListener(completer, j1Var), executor)

                // Returning here leaves the synchronized block. The caller receives a wrapper
                // around the stored future, not the stored future itself.
                return FutureChains.nonCancellable(t4.openFuture)
            }
        }
        // Reached only on the disabled path, where aVar was assigned.
        return aVar
    }
}
