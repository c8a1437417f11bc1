/*
 * Stores a finished trip plan search through its companion serializer at version 0. writeData and
 * read walk the same field order: id, timestamp, origin, destination, the step count and steps,
 * time, route type, transport types, the accessibility flag and the trip plan config. The two
 * methods must change together, or stored entries stop reading back. Enums are stored by name, so
 * renaming a constant makes older entries fail in valueOf.
 */
package com.cytadex.data.tripplan.history

import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.geo.LocationSourceType
import com.cytadex.core.model.geo.LocationType
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.tripplan.full.TripPlanConfig
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.model.TripPlanRouteSequenceLocationStep
import com.cytadex.data.tripplan.model.TripPlanRouteSequenceTransportStep
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * A finished trip plan search: what was asked, when, and the sections its answer came in. Its id is
 * the request id of the itineraries that the search stored.
 */
data class HistoryTripPlan(
    val id: String,
    val timestamp: UtcTime,
    val requestParams: TripPlanRequestParams,
    val tripPlanConfig: TripPlanConfig,
) {
    /** The stored form (version 0). */
    companion object : ObjectSerializer<HistoryTripPlan>(HistoryTripPlan::class.java) {
        override fun isVersionSupported(version: Int) = version == 0

        override fun writeData(obj: HistoryTripPlan, target: DataOutput) {
            target.writeString(obj.id)
            // Only the epoch milliseconds are kept, and read wraps them back into a UtcTime.
            target.writeLong(obj.timestamp.epochMilliseconds)
            val params = obj.requestParams
            writeLocation(params.locations.origin, target)
            writeLocation(params.locations.destination, target)
            target.writeInt(params.locations.steps.size)
            for (step in params.locations.steps) {
                // Each step is tagged 0 for a location step, followed by its location and type, or
                // 1 for a transport step, followed by its type. On read, any tag other than 0 is
                // taken as a transport step.
                when (step) {
                    is TripPlanRouteSequenceLocationStep -> {
                        target.writeInt(0)
                        writeLocation(step.location, target)
                        target.writeString(step.type.name)
                    }
                    is TripPlanRouteSequenceTransportStep -> {
                        target.writeInt(1)
                        target.writeString(step.type.name)
                    }
                }
            }
            // A time of -1 stands for "now" (no time set).
            target.writeLong(params.time.time?.epochMilliseconds ?: -1L)
            // Time type, fixed flag and route type follow the time value in this order, and read
            // takes them in the same order.
            target.writeString(params.time.type.name)
            target.writeBoolean(params.time.isFixed)
            target.writeString(params.routeType.name)
            // Transport types go out as a name array and come back into a LinkedHashSet, so their
            // order survives the round trip.
            target.writeStringArray(params.transportTypes.map { it.name }.toTypedArray())
            // The optional flag is stored as "true", "false" or null. On read, toBooleanStrict
            // throws on any other text.
            target.writeNullableString(params.showAccessibility?.toString())
            target.writeNonNullObject(obj.tripPlanConfig, TripPlanConfig.CODER)
        }

        override fun read(source: DataInput, version: Int): HistoryTripPlan {
            val id = source.readNonNullString()
            val timestamp = UtcTime(source.readLong())
            val origin = readLocation(source)
            val destination = readLocation(source)
            val steps = List(source.readInt()) {
                if (source.readInt() == 0) {
                    TripPlanRouteSequenceLocationStep(
                        readLocation(source),
                        TripPlanRouteSequenceLocationStep.Type.valueOf(source.readNonNullString())
                    )
                } else {
                    TripPlanRouteSequenceTransportStep(TripPlanTransportType.valueOf(source.readNonNullString()))
                }
            }
            // Any negative stored time reads back as no time. For example, -1 gives null, and 5000
            // gives UtcTime(5000).
            val time = TripPlanTime(
                source.readLong().takeIf { it >= 0 }?.let { UtcTime(it) },
                TripPlanTime.Type.valueOf(source.readNonNullString()),
                source.readBoolean()
            )
            val params = TripPlanRequestParams(
                TripPlanRequestParams.Locations(origin, destination, steps),
                time,
                TripPlanRouteType.valueOf(source.readNonNullString()),
                source.readStringArray().mapTo(LinkedHashSet()) { TripPlanTransportType.valueOf(it) },
                source.readNullableString()?.toBooleanStrict(),
            )
            // The config is read last, matching its position as the final field written.
            return HistoryTripPlan(id, timestamp, params, source.readNonNullObject(TripPlanConfig.CODER))
        }

        /**
         * writeLocation and readLocation share one order: coordinates, source type, location type,
         * the optional entity id and the optional name. A change to one must be made to the other.
         */
        private fun writeLocation(location: TripPlanLocation, target: DataOutput) {
            target.writeNonNullObject(location.latLon, LatLonE6.CODER)
            target.writeNonNullObject(location.sourceType, LocationSourceType.Coder)
            target.writeNonNullObject(location.type, LocationType.Coder)
            target.writeNullableObject(location.metroEntityId, MetroEntityId.SERIALIZER)
            target.writeNullableString(location.name)
        }

        private fun readLocation(source: DataInput) = TripPlanLocation(
            source.readNonNullObject(LatLonE6.CODER),
            source.readNonNullObject(LocationSourceType.Coder),
            source.readNonNullObject(LocationType.Coder),
            source.readNullableObject(MetroEntityId.SERIALIZER),
            source.readNullableString(),
        )
    }
}
