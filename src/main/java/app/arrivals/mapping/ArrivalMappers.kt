/*
 * Converts arrival data from the linearrivals and gtfs protocol types into the app's arrival
 * model. Small enum mappers each translate one value to its model counterpart, and throw
 * NoWhenBranchMatchedException for any value they do not list. toStopCongestion and toArrival
 * build on those mappers. toArrival reads most optional protocol fields only after checking their
 * isSet flags, and substitutes null, UNKNOWN or a derived default when a flag is off. Every entity
 * id it builds is scoped under the metro id of the given line.
 */
package app.arrivals.mapping

import app.arrivals.congestion.ArrivalStopCongestion
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.arrivals.model.Arrival
import com.cytadex.data.arrivals.model.ArrivalCertainty
import com.cytadex.data.arrivals.model.ArrivalStatus
import com.cytadex.data.arrivals.model.ArrivalStopEmbarkationType
import com.cytadex.data.arrivals.model.ArrivalTrafficStatus
import com.cytadex.data.arrivals.model.ArrivalTripInfo
import com.cytadex.data.arrivals.model.ArrivalVehicleAttributes
import com.cytadex.data.arrivals.model.ArrivalVehicleLocation
import com.cytadex.data.arrivals.model.ArrivalVehicleLocationSource
import com.cytadex.data.arrivals.model.ArrivalVehicleLocationStatus
import com.cytadex.data.arrivals.model.CongestionLevel
import com.cytadex.data.arrivals.model.CongestionSource
import com.cytadex.data.arrivals.model.StopEmbarkation2
import com.tranzmate.cytadex.protocol.gtfs.MVStopEmbarkation
import com.tranzmate.cytadex.protocol.gtfs.MVStopEmbarkationType
import com.tranzmate.cytadex.protocol.linearrivals.MVArrival
import com.tranzmate.cytadex.protocol.linearrivals.MVArrivalAttributes
import com.tranzmate.cytadex.protocol.linearrivals.MVArrivalCertainty
import com.tranzmate.cytadex.protocol.linearrivals.MVArrivalStatus2
import com.tranzmate.cytadex.protocol.linearrivals.MVCongestionLevel
import com.tranzmate.cytadex.protocol.linearrivals.MVCongestionStatusSource
import com.tranzmate.cytadex.protocol.linearrivals.MVStopCongestionStatus
import com.tranzmate.cytadex.protocol.linearrivals.MVTrafficStatus
import com.tranzmate.cytadex.protocol.linearrivals.MVVehicleLocation
import com.tranzmate.cytadex.protocol.linearrivals.MVVehicleLocationSource
import com.tranzmate.cytadex.protocol.linearrivals.MVVehicleStatus
import app.request.CurrencyConverter
import kotlin.NoWhenBranchMatchedException

object ArrivalMappers {

    @JvmStatic
    fun toArrivalStopEmbarkationType(
        type: MVStopEmbarkationType
    ): ArrivalStopEmbarkationType {
        // Maps one to one: None becomes NOT_AVAILABLE and Regular becomes AVAILABLE. Pickup and
        // dropoff in toArrival both pass through here, so an unlisted protocol value makes the
        // whole arrival conversion throw.
        return when (type) {
            MVStopEmbarkationType.ContactDriver -> ArrivalStopEmbarkationType.CONTACT_DRIVER
            MVStopEmbarkationType.ContactAgency -> ArrivalStopEmbarkationType.CONTACT_AGENCY
            MVStopEmbarkationType.None -> ArrivalStopEmbarkationType.NOT_AVAILABLE
            MVStopEmbarkationType.Regular -> ArrivalStopEmbarkationType.AVAILABLE
            else -> throw NoWhenBranchMatchedException()
        }
    }

    @JvmStatic
    fun toCongestionLevel(
        level: MVCongestionLevel
    ): CongestionLevel {
        // Keeps each level's name unchanged. Both toStopCongestion and the vehicle attributes in
        // toArrival rely on this, so adding a protocol level requires a branch here.
        return when (level) {
            MVCongestionLevel.EMPTY -> CongestionLevel.EMPTY
            MVCongestionLevel.FEW -> CongestionLevel.FEW
            MVCongestionLevel.LOW -> CongestionLevel.LOW
            MVCongestionLevel.MED -> CongestionLevel.MED
            MVCongestionLevel.HIGH -> CongestionLevel.HIGH
            MVCongestionLevel.FULL -> CongestionLevel.FULL
            MVCongestionLevel.PACKED -> CongestionLevel.PACKED
            else -> throw NoWhenBranchMatchedException()
        }
    }

    @JvmStatic
    fun toCongestionSource(
        source: MVCongestionStatusSource
    ): CongestionSource {
        // Maps one to one. Any source outside these three throws, which also aborts the
        // toStopCongestion or toArrival call that invoked it.
        return when (source) {
            MVCongestionStatusSource.SENSOR -> CongestionSource.SENSOR
            MVCongestionStatusSource.USER -> CongestionSource.USER
            MVCongestionStatusSource.PREDICTION -> CongestionSource.PREDICTION
            else -> throw NoWhenBranchMatchedException()
        }
    }

    @JvmStatic
    fun toStopCongestion(
        status: MVStopCongestionStatus
    ): ArrivalStopCongestion {
        // The report time is wrapped in UtcTime, and level and source go through the mappers
        // above. The platform name is passed through unchanged.
        return ArrivalStopCongestion(
            UtcTime(status.reportTimeUtc),
            toCongestionLevel(status.type),
            toCongestionSource(status.source),
            status.platformName
        )
    }

    /**
     * Builds one Arrival from a protocol arrival. lineId supplies the metro id for the derived
     * pattern, shape and frequency ids. lineId and stopId are also stored in the trip info as they
     * are.
     */
    @JvmStatic
    fun toArrival(
        arrival: MVArrival,
        lineId: MetroEntityId,
        stopId: MetroEntityId
    ): Arrival {
        val arrivalStatus: ArrivalStatus
        // The isSet check separates "not sent" from a real value. An absent status becomes UNKNOWN
        // instead of failing, and the !! is only reached once the flag says a value is present.
        if (arrival.isSetStatus()) {
            arrivalStatus = when (arrival.status!!) {
                MVArrivalStatus2.ON_TIME -> ArrivalStatus.ON_TIME
                MVArrivalStatus2.DELAYED -> ArrivalStatus.DELAY
                MVArrivalStatus2.CANCELLED -> ArrivalStatus.CANCELED
                MVArrivalStatus2.AHEAD_OF_TIME -> ArrivalStatus.AHEAD_OF_TIME
                else -> throw NoWhenBranchMatchedException()
            }
        } else {
            arrivalStatus = ArrivalStatus.UNKNOWN
        }
        // Unlike the statistical and real-time times, the static time is read without an isSet
        // check, so whatever value the field holds is used.
        val etaSourceUtcTime = UtcTime(arrival.staticEtdUTC)
        // Optional times become null rather than a UtcTime when not sent, so callers can tell a
        // missing estimate from a real one.
        val statisEtaUtcTime = if (arrival.isSetStatisticalEtdUTC()) UtcTime(arrival.statisticalEtdUTC) else null
        val realEtaUtcTime = if (arrival.isSetRtEtdUTC()) UtcTime(arrival.rtEtdUTC) else null

        val certainty: ArrivalCertainty?
        if (arrival.isSetArrivalCertainty()) {
            // Certainty stays null when not sent. A sent value outside HIGH, MEDIUM and LOW
            // throws.
            certainty = when (arrival.arrivalCertainty) {
                MVArrivalCertainty.HIGH -> ArrivalCertainty.HIGH
                MVArrivalCertainty.MEDIUM -> ArrivalCertainty.MEDIUM
                MVArrivalCertainty.LOW -> ArrivalCertainty.LOW
                else -> throw NoWhenBranchMatchedException()
            }
        } else {
            certainty = null
        }

        // The drop-in flag counts only when no real-time departure is present. For example, if
        // rtEtdUTC is set and rtDropInMetro is true, the result is false.
        val isDroppedInMetroCard =
            if (!arrival.isSetRtEtdUTC() && arrival.isSetRtDropInMetro())
                arrival.rtDropInMetro
            else false

        // Pattern, shape and frequency ids are turned into strings and scoped under
        // lineId.metroId. Shape and frequency ids are null when not sent. stopIndex and
        // patternStopsSize are also used below to derive embarkation.
        val tripInfo = ArrivalTripInfo(
            arrival.tripId.toString(),
            MetroEntityId(lineId.metroId, arrival.patternId.toString()),
            arrival.stopIndex,
            arrival.patternStopsSize,
            lineId,
            stopId,
            if (arrival.isSetTripShapeId())
                MetroEntityId(lineId.metroId, arrival.tripShapeId.toString())
            else null,
            if (arrival.isSetFrequencyId())
                MetroEntityId(lineId.metroId, arrival.frequencyId.toString())
            else null
        )

        val platform = arrival.platformName

        var vehicleLocation: ArrivalVehicleLocation? = null
        // A location is built only when the flag is set and the value is non-null. Its status and
        // source are mapped inline, and any unlisted value throws.
        if (arrival.isSetVehicleLocation()) {
            val locationData: MVVehicleLocation? = arrival.vehicleLocation
            if (locationData != null) {
                vehicleLocation = ArrivalVehicleLocation(
                    locationData.vehicleId,
                    locationData.vehicleSampleTimeUtc,
                    CurrencyConverter.toLatLon(locationData.latlon),
                    when (locationData.vehicleStatus) {
                        MVVehicleStatus.ON_SHAPE -> ArrivalVehicleLocationStatus.ON_SHAPE
                        MVVehicleStatus.OUT_OF_SHAPE -> ArrivalVehicleLocationStatus.OUT_OF_SHAPE
                        MVVehicleStatus.TRIP_NOT_STARTED -> ArrivalVehicleLocationStatus.TRIP_NOT_STARTED
                        else -> throw NoWhenBranchMatchedException()
                    },
                    when (locationData.locationSource) {
                        MVVehicleLocationSource.PROVIDER_GPS -> ArrivalVehicleLocationSource.PROVIDER_GPS
                        MVVehicleLocationSource.ESTIMATION_HIGH -> ArrivalVehicleLocationSource.ESTIMATION_HIGH
                        MVVehicleLocationSource.ESTIMATION_MED -> ArrivalVehicleLocationSource.ESTIMATION_MED
                        MVVehicleLocationSource.ESTIMATION_LOW -> ArrivalVehicleLocationSource.ESTIMATION_LOW
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
            }
        }

        var vehicleAttributes: ArrivalVehicleAttributes? = null
        if (arrival.isSetVehicleAttributes()) {
            val data: MVArrivalAttributes? = arrival.vehicleAttributes
            if (data != null) {
                // Each attribute has its own isSet guard, so an unsent level, source,
                // accessibility or NFC flag becomes null independently. reportTimeUtc is passed
                // raw rather than wrapped in UtcTime.
                vehicleAttributes = ArrivalVehicleAttributes(
                    data.reportTimeUtc,
                    if (data.isSetLevel()) toCongestionLevel(data.level) else null,
                    if (data.isSetSource()) toCongestionSource(data.source) else null,
                    if (data.isSetIsAccessible()) data.isAccessible else null,
                    if (data.isSetNfcPaymentSupport()) data.nfcPaymentSupport else null
                )
            }
        }

        val arrivalTrafficStatus: ArrivalTrafficStatus?
        if (arrival.isSetTrafficStatus()) {
            // Traffic stays null when not sent. A sent value outside the three listed ones throws.
            arrivalTrafficStatus = when (arrival.trafficStatus!!) {
                MVTrafficStatus.NO_TRAFFIC -> ArrivalTrafficStatus.NO_TRAFFIC
                MVTrafficStatus.MEDIUM_TRAFFIC -> ArrivalTrafficStatus.MEDIUM_TRAFFIC
                MVTrafficStatus.HEAVY_TRAFFIC -> ArrivalTrafficStatus.HEAVY_TRAFFIC
                else -> throw NoWhenBranchMatchedException()
            }
        } else {
            arrivalTrafficStatus = null
        }

        var embarkation: StopEmbarkation2? = null
        if (arrival.isSetStopEmbarkation()) {
            val embarkationData: MVStopEmbarkation = arrival.stopEmbarkation
            // Pickup and dropoff are mapped separately, so one stop can allow boarding but not
            // alighting. Phone number and contact are copied as they are.
            embarkation = StopEmbarkation2(
                toArrivalStopEmbarkationType(embarkationData.pickup),
                toArrivalStopEmbarkationType(embarkationData.dropoff),
                embarkationData.phoneNumber,
                embarkationData.additionalContact
            )
        }
        // Without explicit embarkation data, derive it from the stop's position in the pattern.
        if (embarkation == null) {
            val patternStopsSize = arrival.patternStopsSize
            val stopIndex = arrival.stopIndex
            // The first check wins. With patternStopsSize 5, stopIndex 0 gives FIRST_STOP, 4 gives
            // LAST_STOP and 2 gives MIDDLE_STOP. With a single-stop pattern (size 1), index 0 is
            // FIRST_STOP, not LAST_STOP.
            embarkation = if (stopIndex == 0)
                StopEmbarkation2.FIRST_STOP
            else if (stopIndex == patternStopsSize - 1)
                StopEmbarkation2.LAST_STOP
            else
                StopEmbarkation2.MIDDLE_STOP
        }

        // Arguments are positional, so their order must match the Arrival constructor. For
        // example, swapping the three times would mislabel static, statistical and real-time
        // estimates.
        return Arrival(
            arrivalStatus,
            etaSourceUtcTime,
            statisEtaUtcTime,
            realEtaUtcTime,
            certainty,
            isDroppedInMetroCard,
            tripInfo,
            platform,
            vehicleLocation,
            vehicleAttributes,
            arrivalTrafficStatus,
            embarkation
        )
    }
}
