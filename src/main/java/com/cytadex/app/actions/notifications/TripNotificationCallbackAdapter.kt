/*
 * Captures four untyped values and a kind number so one object can serve as a fragment-result
 * listener, a container factory, a listener visitor, a task completion listener and a task
 * continuation. Each callback casts first through fourth to the types its own role needs, so an
 * instance must be built with values matching the callback that will fire, or the casts fail. Only
 * onComplete reads kind: 3 selects the notify-driver branch, and any other value selects the map
 * location branch.
 */
package com.cytadex.app.actions.notifications

import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.a0_2
import analytics.AnalyticsEvent
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.cytadex.CytadexExecutors
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.actions.notifydriver.NotifyDriverLineSelectionActivity
import com.cytadex.app.mot.model.MotNearestStationInfo
import com.cytadex.app.mot.purchase.MotPurchaseController
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.location.mappicker.MapLocationPickerActivity
import com.cytadex.map.items.MapItem
import com.cytadex.metroentities.MetroEntitiesResult
import com.cytadex.network.model.LongServerId
import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestOptions
import com.cytadex.transit.LocationDescriptor
import com.cytadex.transit.TransitStop
import com.sanjuan.redtulum.R
import continuations.LoadSuccessContinuation
import dialogs.AlertDialogFragment
import notifydriver.NotifyDriverRequest
import tasks.RemoteDataLoader
import tripnotification.SubscribeParams
import visitors.ListenerVisitor
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService

// Shared callback implementation; the meaning of the captured values depends on the callback in use
class TripNotificationCallbackAdapter(
        val first: Any?,
        val second: Any?,
        val third: Any?,
        val fourth: Any?,
        val kind: Int,
) : a0_2, re.e_2, ListenerVisitor, OnCompleteListener<Any?>, Continuation<Any?, Any?> {

    override fun b(bundle: Bundle, requestKey: String) {
        val params = first as SubscribeParams
        val helper = second as TripNotificationsEntryPointHelper
        val button = third as Button
        val progressBar = fourth as ProgressBar
        if (bundle.getBoolean("confirmed")) {
            // Only a bundle with "confirmed" true resends, and the consent dialog posts that only
            // from its positive button. The resend copies stop, lines and start time and sets the
            // last argument to true.
            helper.sendSubscribeRequest(button, progressBar, SubscribeParams(params.stopId, params.lineIds, params.fromTime, true))
        }
    }

    override fun c(container: re.q_2): Any {
        val firstExecutor = first as re.p_2<*>
        val secondExecutor = second as re.p_2<*>
        val thirdExecutor = third as re.p_2<*>
        val scheduledExecutor = fourth as re.p_2<*>
        // The four captured keys are resolved through container.e in this order and cast to the
        // executor types of the matching ke.d_2 slots, the last one to ScheduledExecutorService.
        return ke.d_2(
                container.a(ae.e_2::class.java),
                container.f(pf.e_2::class.java),
                container.e(firstExecutor) as Executor,
                container.e(secondExecutor) as Executor,
                container.e(thirdExecutor) as Executor,
                container.e(scheduledExecutor) as ScheduledExecutorService,
        )
    }

    /**
     * The session counter is read from the controller when the visitor runs, not when the adapter
     * was built.
     */
    override fun invoke(o: Any?): Boolean {
        val controller = first as MotPurchaseController
        val location = second as LatLonE6
        val stationInfo = third as MotNearestStationInfo
        val stationId = fourth as ServerId
        (o as MotPurchaseController.Listener).onNearestStationFound(location, stationInfo, stationId, controller.session.counter)
        return true
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            3 -> {
                val activity = first as NotifyDriverLineSelectionActivity
                val lineId = second as ServerId
                val stopId = third as ServerId
                val tripId = fourth as LongServerId
                // A true result means the driver was already notified, so an alert is shown
                // instead of a new request. A failed task or a false result both go to the else
                // branch and send the request.
                if (task.isSuccessful && task.result as Boolean) {
                    activity.hideWaitDialog()
                    val builder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                    builder.addAttribute(AnalyticsAttributeKey.TYPE, "driver_already_notified_dialog_show")
                    activity.submit(builder.build())
                    val dialogBuilder = AlertDialogFragment.Builder(activity)
                    dialogBuilder.title(R.string.connect_to_driver_already_notified_error_title)
                    dialogBuilder.message(R.string.connect_to_driver_already_notified_error_message)
                    dialogBuilder.positiveButton(R.string.got_it)
                    dialogBuilder.build().show(activity.supportFragmentManager, null)
                } else {
                    val request = NotifyDriverRequest(activity.requestContext, activity.userProvider.getUserId(), lineId, stopId, tripId)
                    val builder = StringBuilder()
                    ae.g_2.r(NotifyDriverRequest::class.java, builder, "#")
                    // The id is whatever ae.g_2.r put into the builder, followed by
                    // userId#lineId#stopId#tripId, so requests that differ in any of the four ids
                    // get different ids.
                    val requestId = builder.append(request.userId).append("#").append(request.lineId).append("#")
                            .append(request.stopId).append("#").append(request.tripId).toString()
                    val options = RequestOptions()
                    options.forceRefresh = true
                    activity.sendRequest(requestId, request, options, activity.notifyDriverCallback)
                }
            }

            else -> {
                val activity = first as MapLocationPickerActivity
                val descriptor = second as LocationDescriptor
                val stopId = third as ServerId
                val item = fourth as MapItem
                // Cancelled tasks are dropped. So are results whose descriptor is no longer the
                // exact object in the location view's tag, so a late lookup cannot overwrite a
                // location set since.
                if (!task.isCanceled && (activity.locationView.tag as LocationDescriptor?) === descriptor) {
                    // A failed lookup, like a result that lacks the stop, falls back to the
                    // original descriptor.
                    val result = if (task.isSuccessful) task.result as MetroEntitiesResult? else null
                    val stop: TransitStop? = result?.getStop(stopId)
                    if (stop != null) {
                        activity.onLocationResolved(item, LocationDescriptor.fromStop(stop))
                    } else {
                        activity.onLocationResolved(item, descriptor)
                    }
                }
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val loader = first as RemoteDataLoader
        val firstValue = second as String
        val secondValue = third as String
        val values = fourth as Set<*>
        // A successful task is passed on as is. Only a failed one triggers a fresh load, whose
        // success is handled by LoadSuccessContinuation on the computation executor.
        if (task.isSuccessful) {
            return task
        }
        return loader.load().onSuccessTask(CytadexExecutors.COMPUTATION, LoadSuccessContinuation(firstValue, secondValue, values, 3))
    }
}
