package com.cytadex.data.favorites.routes

import androidx.collection.ArraySet
import androidx.collection.mutableScatterMapOf
import com.cytadex.app.InjectableCytadexApplication
import com.cytadex.core.common.flow.create
import com.cytadex.data.favorites.routes.local.DefaultFavoriteRoutesLocalDataSource
import com.cytadex.data.favorites.routes.local.FavoriteRouteCoordinateEntity
import com.cytadex.data.favorites.routes.local.FavoriteRouteEntity
import com.cytadex.data.favorites.routes.local.FavoriteRouteLocationEntity
import com.cytadex.data.favorites.routes.local.FavoriteRouteLocationTypeEntity
import com.cytadex.data.favorites.routes.local.FavoriteRouteSequenceLocationEntity
import com.cytadex.data.favorites.routes.local.FavoriteRouteSequenceTransportEntity
import com.cytadex.data.favorites.routes.local.FavoriteRouteStopEntity
import com.cytadex.data.favorites.routes.local.FavoriteRouteTransportTypeEntity
import com.cytadex.data.favorites.routes.local.FavoriteRoutesEntity
import com.cytadex.data.favorites.snapshot.FavoritesSnapshotWorker
import com.cytadex.data.gtfs.transitstop.TransitStopRepository
import com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository
import coroutines.runInScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import metro.TransitStop

internal class DefaultFavoriteRoutesRepository(
    private val appContext: InjectableCytadexApplication,
    private val scope: CoroutineScope,
    private val localDataSource: DefaultFavoriteRoutesLocalDataSource,
    private val gtfsUserPreferencesRepository: GtfsUserPreferencesRepository,
    private val stopsRepository: TransitStopRepository,
) : FavoriteRoutesRepository {

    private val routesStreamCache = mutableScatterMapOf<String, Flow<FavoriteRoutes>>()

    override fun getFavoriteRoutesStream(metroId: String, metroRevision: String): Flow<FavoriteRoutes> {
        // Revision is part of the key, so a new revision gets a fresh stream. For example, metro
        // "12" at revision "3" gives "12_3".
        val key = "${metroId}_$metroRevision"
        // Lookup and insert share one lock, so concurrent callers for the same key get the same
        // cached flow rather than building two. Entries are never removed, so each metro/revision
        // pair keeps its flow for the repository's lifetime.
        return synchronized(routesStreamCache) {
            // Re-emits when either the stored routes or the user preferences change. The
            // preference value is passed on as the hash for stop lookup. WhileSubscribed(5000L)
            // lets upstream stop 5000 ms after the last subscriber leaves.
            routesStreamCache[key] ?: combine(
                localDataSource.getRoutesStream(metroId),
                gtfsUserPreferencesRepository.getUserPreferredLanguageStream(metroId),
            ) { routesEntity, metroHash ->
                routesEntity.asFavoriteRoutes(metroId, metroRevision, metroHash)
            }.create("DefaultFavoriteRoutesRepository", scope, SharingStarted.WhileSubscribed(5000L))
                .also { routesStreamCache[key] = it }
        }
    }

    override suspend fun removeFavoriteRoute(metroId: String, routeId: String) = scope.runInScope {
        // The snapshot is enqueued only after the local write returns. If the write throws, no
        // snapshot is scheduled.
        localDataSource.removeRoute(metroId, routeId)
        FavoritesSnapshotWorker.enqueue(appContext, metroId)
    }

    override suspend fun updateFavoriteRoute(metroId: String, route: FavoriteRoute) = scope.runInScope {
        val localRoute = route.toLocalRoute()
        // Same ordering as removal: write first, then schedule the snapshot so it sees the change.
        localDataSource.updateRoute(metroId, localRoute)
        FavoritesSnapshotWorker.enqueue(appContext, metroId)
    }

    override suspend fun addFavoriteRoute(metroId: String, route: FavoriteRoute) = scope.runInScope {
        val localRoute = route.toLocalRoute()
        // Same ordering as removal: write first, then schedule the snapshot.
        localDataSource.addRoute(metroId, localRoute)
        FavoritesSnapshotWorker.enqueue(appContext, metroId)
    }

    private suspend fun FavoriteRoutesEntity?.asFavoriteRoutes(metroId: String, metroRevision: String, metroHash: String): FavoriteRoutes {
        // Null or empty stored data short-circuits to an empty list without any stop lookup.
        if ((this == null) || routes.isEmpty()) return FavoriteRoutes(metroId, emptyList())
        // Every stop for every route is resolved in one batch before any route is built.
        val stops = resolveFavoriteRoutes(this, metroId, metroRevision, metroHash)
        val routes = routes.mapNotNull { route ->
            val routeOrigin = route.origin.toRouteLocation(stops) ?: return@mapNotNull null
            val routeDestination = route.destination.toRouteLocation(stops) ?: return@mapNotNull null
            val routeIntermediate = route.intermediate.mapNotNull location@{ location ->
                when (location) {
                    is FavoriteRouteSequenceLocationEntity -> {
                        val stop = location.location.toRouteLocation(stops) ?: return@location null
                        LocationRouteStop(
                            type = when (location.type) {
                                FavoriteRouteLocationTypeEntity.EXPLICIT -> FavoriteRouteLocationType.EXPLICIT
                                FavoriteRouteLocationTypeEntity.IMPLICIT -> FavoriteRouteLocationType.IMPLICIT
                            },
                            location = stop,
                        )
                    }

                    is FavoriteRouteSequenceTransportEntity -> location.toRouteTransport()
                }
            }
            // Drop the route if any intermediate location could not be resolved
            if (route.intermediate.size != routeIntermediate.size) return@mapNotNull null
            // Intermediate stops keep their stored order.
            FavoriteRoute(route.id, route.creationTime, route.name, route.source, routeOrigin, routeDestination, routeIntermediate)
        }
        return FavoriteRoutes(metroId, routes)
    }

    private suspend fun resolveFavoriteRoutes(
        routes: FavoriteRoutesEntity,
        metroId: String,
        metroRevision: String,
        metroHash: String
    ): Map<String, TransitStop> {
        // A set, so a stop shared by several routes is fetched once. For example, three routes
        // starting at the same stop add a single id.
        val stopIds = ArraySet<String>(0)
        stopIds += routes.routes
            .asSequence()
            .map { it.origin }
            .filterIsInstance<FavoriteRouteStopEntity>()
            .map { it.stopId }
        // Only intermediate location entries can hold a stop; transport entries carry none.
        stopIds += routes.routes
            .asSequence()
            .flatMap { it.intermediate }
            .filterIsInstance<FavoriteRouteSequenceLocationEntity>()
            .map { it.location }
            .filterIsInstance<FavoriteRouteStopEntity>()
            .map { it.stopId }
        stopIds += routes.routes
            .asSequence()
            .map { it.destination }
            .filterIsInstance<FavoriteRouteStopEntity>()
            .map { it.stopId }

        // Ids the repository does not return are absent from the map. Routes that use them are
        // then dropped when mapped.
        return stopsRepository.getTransitStops(metroId, metroRevision, metroHash, stopIds).associateBy { it.id }
    }

    private companion object {
        /**
         * Exhaustive when over the enum: a new entity value fails to compile until it is mapped
         * here.
         */
        private fun FavoriteRouteSequenceTransportEntity.toRouteTransport(): RouteStop = TransportRouteStop(
            transportType = when (transportType) {
                FavoriteRouteTransportTypeEntity.BUS -> FavoriteRouteTransportType.BUS
                FavoriteRouteTransportTypeEntity.CABLE -> FavoriteRouteTransportType.CABLE
                FavoriteRouteTransportTypeEntity.FERRY -> FavoriteRouteTransportType.FERRY
                FavoriteRouteTransportTypeEntity.FUNICULAR -> FavoriteRouteTransportType.FUNICULAR
                FavoriteRouteTransportTypeEntity.GONDOLA -> FavoriteRouteTransportType.GONDOLA
                FavoriteRouteTransportTypeEntity.SUBWAY -> FavoriteRouteTransportType.SUBWAY
                FavoriteRouteTransportTypeEntity.TRAIN -> FavoriteRouteTransportType.TRAIN
                FavoriteRouteTransportTypeEntity.TRAM -> FavoriteRouteTransportType.TRAM
            }
        )

        /**
         * Coordinate locations never need a lookup, so only stop entries can yield null.
         */
        private fun FavoriteRouteLocationEntity.toRouteLocation(stops: Map<String, TransitStop>): FavoriteRouteLocation? {
            return when (this) {
                is FavoriteRouteCoordinateEntity -> FavoriteCoordinateRoute(coordinate, name)
                is FavoriteRouteStopEntity -> FavoriteStopRoute(stops[stopId] ?: return null)
            }
        }

        /**
         * Inverse of the read mapping. A stop is stored by id only, so its details are looked up
         * again on every read.
         */
        private fun FavoriteRoute.toLocalRoute(): FavoriteRouteEntity {
            val localOrigin = origin.toLocalLocation()
            val localDestination = destination.toLocalLocation()
            val localIntermediate = intermediate.map { location ->
                when (location) {
                    is TransportRouteStop -> FavoriteRouteSequenceTransportEntity(
                        transportType = when (location.transportType) {
                            FavoriteRouteTransportType.BUS -> FavoriteRouteTransportTypeEntity.BUS
                            FavoriteRouteTransportType.CABLE -> FavoriteRouteTransportTypeEntity.CABLE
                            FavoriteRouteTransportType.FERRY -> FavoriteRouteTransportTypeEntity.FERRY
                            FavoriteRouteTransportType.FUNICULAR -> FavoriteRouteTransportTypeEntity.FUNICULAR
                            FavoriteRouteTransportType.GONDOLA -> FavoriteRouteTransportTypeEntity.GONDOLA
                            FavoriteRouteTransportType.SUBWAY -> FavoriteRouteTransportTypeEntity.SUBWAY
                            FavoriteRouteTransportType.TRAIN -> FavoriteRouteTransportTypeEntity.TRAIN
                            FavoriteRouteTransportType.TRAM -> FavoriteRouteTransportTypeEntity.TRAM
                        }
                    )

                    is LocationRouteStop -> FavoriteRouteSequenceLocationEntity(
                        type = when (location.type) {
                            FavoriteRouteLocationType.EXPLICIT -> FavoriteRouteLocationTypeEntity.EXPLICIT
                            FavoriteRouteLocationType.IMPLICIT -> FavoriteRouteLocationTypeEntity.IMPLICIT
                        },
                        location = location.location.toLocalLocation(),
                    )
                }
            }
            return FavoriteRouteEntity(routeId, creationTime, name, source, localOrigin, localDestination, localIntermediate)
        }

        private fun FavoriteRouteLocation.toLocalLocation(): FavoriteRouteLocationEntity {
            return when (this) {
                is FavoriteCoordinateRoute -> FavoriteRouteCoordinateEntity(coordinate, name)
                is FavoriteStopRoute -> FavoriteRouteStopEntity(stop.id)
            }
        }
    }
}
