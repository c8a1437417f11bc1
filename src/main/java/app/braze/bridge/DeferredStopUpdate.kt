/*
 * Wraps one deferred call as a function object that holds an integer selector and two untyped
 * values, and casts them only when invoked. Branch 1 brings a stop-arrivals map in line with a
 * TripsUpdateResult. It first removes the highlighted marker, stop markers and vehicle markers
 * that are no longer in the update, then adds or refreshes markers for each arrival. The helper's
 * highlighted, markers and vehicleMarkers fields are read and changed along the way. Other
 * branches report analytics or forward the values to library calls.
 */
package app.braze.bridge

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.braze.BrazeUser
import com.braze.managers.y_2
import com.braze.models.outgoing.BrazeProperties
import com.braze.models.push.BrazeNotificationPayload
import com.braze.support.IntentUtils
import com.cytadex.app.stoparrivals.StopArrivalsMapHelper
import com.cytadex.app.stoparrivals.TripsUpdateResult
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.map.MapFragment
import com.cytadex.network.model.ServerId
import com.cytadex.util.time.TimeVehicleLocation
import app.analytics.flow.AnalyticsEventReporter
import app.analytics.flow.FlowAnalyticsReporter
import app.map.overlay.ItemLayer
import app.map.overlay.MarkerLayer
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import org.json.JSONObject

// Runs one of several deferred calls, chosen by [selector], on the two captured values.
class DeferredStopUpdate(
    val selector: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        0 -> y_2.a(
            first as String,
            second as y_2,
        )
        1 -> {
            val result = first as TripsUpdateResult
            val helper = second as StopArrivalsMapHelper
            val ids = result.itemsById.keys
            val highlighted = helper.highlighted
            val vehicleMarkers = helper.vehicleMarkers
            val markers = helper.markers
            val mapFragment = helper.mapFragment
            // If nothing is highlighted, the lookup is for a null id. When the update has no null
            // id the block is entered, but the null check inside does nothing.
            if (!ids.contains(
                    if (highlighted != null) highlighted.d() as ServerId else null,
                )
            ) {
                val current = helper.highlighted
                if (current != null) {
                    mapFragment.removeMarker(current.b())
                    helper.highlighted = null
                }
            }
            // Drop markers whose ids are no longer in the update.
            val markerIterator = markers.entries.iterator()
            while (markerIterator.hasNext()) {
                val entry = markerIterator.next()
                val key = entry.key as ServerId
                val value = entry.value
                if (!ids.contains(key)) {
                    markerIterator.remove()
                    mapFragment.removeItem(value)
                }
            }

            // Drop vehicle markers whose vehicles are no longer in the update.
            val vehicleIds = result.vehiclesById.keys
            // Vehicle markers are keyed by vehicle id string. Each value is a Triple whose layer
            // and marker are passed to removeLayerMarker.
            val vehicleIterator = vehicleMarkers.entries.iterator()
            while (vehicleIterator.hasNext()) {
                val entry = vehicleIterator.next()
                val key = entry.key as String
                val value = entry.value as Triple<*, *, *>
                if (!vehicleIds.contains(key)) {
                    vehicleIterator.remove()
                    mapFragment
                        .removeLayerMarker(
                            value.f(),
                            value.e() as MarkerLayer,
                        )
                }
            }

            for (arrival in result.arrivals) {
                val id = arrival.details.serverId
                // A stop marker is added only when the arrival has an id, no marker exists for it
                // yet, and it is not the highlighted stop, which keeps its own marker.
                if (id != null && markers[id] == null) {
                    val current = helper.highlighted
                    if (id != (if (current != null) current.d() as ServerId else null)) helper.addMarker(arrival, id)
                }

                val location = arrival.details.vehicleLocation
                if (location != null) {
                    val vehicleId = location.vehicleId
                    val triple = vehicleMarkers[vehicleId] as Triple<*, *, *>?
                    if (triple != null) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // toMinutes truncates, so a gap of 119 seconds counts as 1 minute.
                        val gapSinceArrivalUpdateMinutes =
                            TimeUnit.MILLISECONDS.toMinutes(
                                currentTimeMillis - location.timestamp
                            )
                        val gapSinceMapUpdateMinutes =
                            TimeUnit.MILLISECONDS.toMinutes(
                                currentTimeMillis - (triple.d() as TimeVehicleLocation).timestamp
                            )
                        // The vehicle marker is recreated when the arrival data is fresh but the
                        // marker is stale, at either the 2-minute or the 5-minute threshold. For
                        // example, data 1 minute old with a marker 3 minutes old gives 1<2 and
                        // 3>=2, so the marker is recreated. Data 3 minutes old with a marker 4
                        // minutes old fails both tests, so the marker is moved instead.
                        if (gapSinceArrivalUpdateMinutes < 2L && gapSinceMapUpdateMinutes >= 2L ||
                            gapSinceArrivalUpdateMinutes < 5L && gapSinceMapUpdateMinutes >= 5L
                        ) {
                            // The old marker is removed before the new one is added, so the
                            // vehicle never has two markers at once.
                            helper.removeVehicleMarker(vehicleId)

                            helper.addVehicleMarker(arrival, location)
                        } else {

                            MapFragment.moveMarker(
                                triple.e() as ItemLayer,
                                triple.f(),
                                location.latLon,
                                helper.markerOptions,
                            )
                        }
                    } else helper.addVehicleMarker(arrival, location)
                }
            }
            Unit
        }
        2 -> {
            val reporter = first as FlowAnalyticsReporter
            val eventFactory = second as () -> AnalyticsEvent
            // The factory runs only when no recording is active, so repeated calls neither restart
            // recording nor build a second event.
            if (reporter.recording == null) {
                reporter.startRecording()
                reporter.report(eventFactory())
            }
            Unit
        }
        3 -> com.braze.models.outgoing.event.a_2.b(
            first as String,
            second as com.braze.enums.h_2,
        )
        // This is the same call as selector 3, but a BrazeProperties second argument selects a
        // different overload.
        4 -> com.braze.models.outgoing.event.a_2.b(
            first as String,
            second as BrazeProperties,
        )
        5 -> {
            val value = first as String
            BrazeNotificationPayload.g(
                second as Bundle,
                value,
            )
        }
        6 -> com.braze.requests.d_2.a(
            first as com.braze.requests.d_2,
            second as com.braze.models.response.m_2,
        )
        7 -> com.braze.storage.p_2.a(
            first as Set<*>,
            second as Set<*>,
        )
        8 -> {
            val key = first as String
            BrazeUser.k(
                second,
                key,
            )
        }
        9 -> {
            // Both values go straight to a static BrazeUser call, and its result is returned.
            BrazeUser.b(
                first as String,
                second as JSONObject,
            )
        }
        10 -> IntentUtils.b(
            first as ComponentName,
            second as Intent,
        )
        11 -> {
            // The click is reported before onClick runs, with the type "download_taxi_clicked".
            val reporter = first as AnalyticsEventReporter
            val onClick = second as () -> Unit
            val key = AnalyticsEventKey.BUTTON_CLICK
            val builder = AnalyticsEvent.AnalyticsEventBuilder(key)
            builder.put(AnalyticsAttributeKey.TYPE, "download_taxi_clicked")
            val event = builder.build()
            reporter.report(event)
            // Any selector outside 0 to 11 reaches the final branch, which expects two
            // Ref.ObjectRef values.
            onClick()
            Unit
        }
        else -> com.braze.communication.dust.h_2.a(
            first as Ref.ObjectRef<*>,
            second as Ref.ObjectRef<*>,
        )
    }
}
