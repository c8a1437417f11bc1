/*
 * Builds each metro's trip planner configuration as a flow. The flow combines the metro's
 * configuration settings with the user's preferred GTFS language, looks up the configured transit
 * types in that language, and converts the snapshot into a TripPlanConfig2. Flows are cached by
 * metro id and revision, so every caller asking for the same pair shares one upstream. That
 * upstream stays active while it is subscribed and for five seconds after the last subscriber
 * leaves. The companion settings name the configuration keys and map protocol enums to the app's
 * enums.
 */
package com.cytadex.data.tripplan.config

import androidx.collection.MutableScatterMap
import com.cytadex.core.common.flow.create
import com.cytadex.data.configuration.ConfigurationDataSource
import com.cytadex.data.configuration.ConfigurationSnapshot
import com.cytadex.data.gtfs.TransitType
import com.cytadex.data.gtfs.transittype.TransitTypeRepository
import com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository
import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.cytadex.data.tripplan.preferences.TripPlanWalkingType
import com.tranzmate.cytadex.protocol.tripplanner.MVSectionSortType
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanPref
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanTransportOptionPref
import configuration.EnumMappedSetting
import configuration.EnumSetting
import configuration.IntListSetting
import configuration.ListSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapLatest

/**
 * A metro's trip planner choices, from its configuration: the sort types, the default route type, the
 * transit types (named and drawn as the metro's GTFS data gives them in the user's language for it)
 * and the other means of transport, and the walking limits. Each metro and revision has one shared
 * flow, kept while it is observed.
 */
class DefaultTripPlanConfigurationRepository(
    private val scope: CoroutineScope,
    private val configurationDataSource: ConfigurationDataSource,
    private val gtfsUserPreferencesRepository: GtfsUserPreferencesRepository,
    private val transitTypeRepository: TransitTypeRepository,
) : TripPlanConfigRepository {

    /**
     * Keyed by "metroId@metroRevision". Entries are never removed, so each pair keeps the same
     * flow for the repository's life.
     */
    private val configsByMetro = MutableScatterMap<String, Flow<TripPlanConfig2>>()

    override fun tripPlanConfig(metroId: String, metroRevision: String): Flow<TripPlanConfig2> =
        synchronized(configsByMetro) {
            // The whole getOrPut runs under the lock, so two concurrent callers for the same key
            // can't build two separate flows.
            configsByMetro.getOrPut("$metroId@$metroRevision") {
                combine(
                    configurationDataSource.observeConfigurations(metroId, SORT_TYPES, DEFAULT_ROUTE_TYPE, TRANSIT_TYPE_IDS, TRANSPORT_OPTIONS, MAX_WALKING_MINUTES),
                    gtfsUserPreferencesRepository.getUserPreferredLanguageStream(metroId),
                ) { configuration, language -> configuration to language }
                    .mapLatest { (configuration, language) ->
                        val transitTypes = transitTypeRepository.getTransitTypes(metroId, metroRevision, language, configuration[TRANSIT_TYPE_IDS].toSet())
                        configuration.toTripPlanConfig(transitTypes)
                    }
                    .create(tag = TAG, scope = scope, started = SharingStarted.WhileSubscribed(5000))
            }
        }

    private fun ConfigurationSnapshot.toTripPlanConfig(transitTypes: List<TransitType>): TripPlanConfig2 {
        val sortTypes = this[SORT_TYPES]
        // Transit types come first, with their GTFS name and image, followed by the configured
        // other options, which have no title or icon. For example, two transit types that are both
        // buses give two entries here but a single BUS in availableTransportTypes after distinct.
        val transportTypeInfos = transitTypes.map { TransportConfig(it.vehicleType.toTransportType(), it.name, it.image) } +
            this[TRANSPORT_OPTIONS].map { TransportConfig(it, null, null) }
        val maxWalkingMinutes = this[MAX_WALKING_MINUTES]
        return TripPlanConfig2(
            availableSortTypes = sortTypes,
            defaultSortType = sortTypes.firstOrNull() ?: TripPlanSection.SortType.NO_CLIENT_SORTING,
            availableRouteTypes = TripPlanRouteType.entries,
            defaultRouteType = this[DEFAULT_ROUTE_TYPE] ?: TripPlanRouteType.FASTEST,
            availableTransportTypes = transportTypeInfos.map { it.transportType }.distinct(),
            availableTransportTypeInfos = transportTypeInfos,
            availableWalkingTypes = if (maxWalkingMinutes.isEmpty()) listOf(TripPlanWalkingType.SLOW_WALKING) else TripPlanWalkingType.entries,
            availableMaxWalkingMinutes = maxWalkingMinutes,
        )
    }

    /**
     * The when is exhaustive, so a new vehicle type needs its own case here before this compiles.
     */
    private fun TransitType.VehicleType.toTransportType() = when (this) {
        TransitType.VehicleType.TRAM -> TripPlanTransportType.TRAM
        TransitType.VehicleType.SUBWAY -> TripPlanTransportType.SUBWAY
        TransitType.VehicleType.TRAIN -> TripPlanTransportType.TRAIN
        TransitType.VehicleType.BUS -> TripPlanTransportType.BUS
        TransitType.VehicleType.FERRY -> TripPlanTransportType.FERRY
        TransitType.VehicleType.CABLE -> TripPlanTransportType.CABLE
        TransitType.VehicleType.GONDOLA -> TripPlanTransportType.GONDOLA
        TransitType.VehicleType.FUNICULAR -> TripPlanTransportType.FUNICULAR
    }

    private companion object {
        const val TAG = "DefaultTripPlanConfigurationRepository"

        /** The sort types offered, the first being the default; none are offered unless configured. */
        val SORT_TYPES = object : EnumSetting<MVSectionSortType, TripPlanSection.SortType>("TRIP_PLAN_SORT_TYPES", MVSectionSortType.entries, emptyList()) {
            // CO2 maps to EMISSION. Every other sort type maps to the type of the same name.
            override fun toValue(enum: MVSectionSortType) = when (enum) {
                MVSectionSortType.NO_CLIENT_SORTING -> TripPlanSection.SortType.NO_CLIENT_SORTING
                MVSectionSortType.PRICE -> TripPlanSection.SortType.PRICE
                MVSectionSortType.DURATION -> TripPlanSection.SortType.DURATION
                MVSectionSortType.CO2 -> TripPlanSection.SortType.EMISSION
                MVSectionSortType.LEAST_WALKING -> TripPlanSection.SortType.LEAST_WALKING
                MVSectionSortType.LEAST_TRANSFERS -> TripPlanSection.SortType.LEAST_TRANSFERS
                MVSectionSortType.EARLIEST_DEPARTURE -> TripPlanSection.SortType.EARLIEST_DEPARTURE
                MVSectionSortType.EARLIEST_ARRIVAL -> TripPlanSection.SortType.EARLIEST_ARRIVAL
            }
        }

        /**
         * Unlike the other settings, this one is given no key or default. Its value can be null,
         * which is why its use falls back to FASTEST.
         */
        val DEFAULT_ROUTE_TYPE = object : EnumMappedSetting<MVTripPlanPref, TripPlanRouteType>(MVTripPlanPref.entries) {
            override fun toValue(enum: MVTripPlanPref) = when (enum) {
                MVTripPlanPref.LeastWalking -> TripPlanRouteType.LEAST_WALKING
                MVTripPlanPref.Fastest -> TripPlanRouteType.FASTEST
                MVTripPlanPref.LeastTransfers -> TripPlanRouteType.LEAST_TRANSFERS
            }
        }

        /** The ids of the metro's transit types that a trip plan may use. */
        val TRANSIT_TYPE_IDS = object : ListSetting<String>("TRIP_PLAN_TRANSIT_TYPES", emptyList()) {
            // Ids are kept exactly as configured, with no parsing or trimming.
            override fun parseItem(item: String) = item
        }

        /** The means of transport besides the metro's transit types. */
        val TRANSPORT_OPTIONS = object : EnumSetting<MVTripPlanTransportOptionPref, TripPlanTransportType>("TRIP_PLAN_TRANSPORT_OPTIONS", MVTripPlanTransportOptionPref.entries, emptyList()) {
            // Only these five non-transit options can be configured here. Transit modes come from
            // TRANSIT_TYPE_IDS instead.
            override fun toValue(enum: MVTripPlanTransportOptionPref) = when (enum) {
                MVTripPlanTransportOptionPref.BICYCLE -> TripPlanTransportType.BICYCLE
                MVTripPlanTransportOptionPref.SCOOTER -> TripPlanTransportType.SCOOTER
                MVTripPlanTransportOptionPref.MOPED -> TripPlanTransportType.MOPED
                MVTripPlanTransportOptionPref.CAR -> TripPlanTransportType.CAR
                MVTripPlanTransportOptionPref.PERSONAL_CAR -> TripPlanTransportType.PERSONAL_CAR
            }
        }

        /** The walking limits offered, in minutes; with none, only slow walking is offered. */
        val MAX_WALKING_MINUTES = IntListSetting("TRIP_PLAN_MAX_WALKING_MINUTES", emptyList())
    }
}
