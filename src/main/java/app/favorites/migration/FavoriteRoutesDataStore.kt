package app.favorites.migration

import androidx.datastore.core.f_2
import com.cytadex.app.InjectableCytadexApplication
import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute
import com.cytadex.data.favorites.routes.local.FavoriteRouteEntity
import com.cytadex.data.favorites.routes.local.FavoriteRouteLocationTypeEntity
import com.cytadex.data.favorites.routes.local.FavoriteRouteSequenceLocationEntity
import com.cytadex.data.favorites.routes.local.FavoriteRouteSequenceTransportEntity
import com.cytadex.data.favorites.routes.local.FavoriteRouteTransportTypeEntity
import com.cytadex.data.favorites.routes.local.FavoriteRoutesEntity
import com.cytadex.data.favorites.snapshot.FavoritesSnapshotWorker
import com.cytadex.tripplanner.TripPlannerIntermediateLocation
import com.cytadex.tripplanner.TripPlannerIntermediateLocationType
import com.cytadex.tripplanner.TripPlannerIntermediateRoute
import com.cytadex.tripplanner.TripPlannerTransportType
import app.favorites2.FavoriteMapper
import app.favorites2.RouteMigrator
import app.filelog.AppLogger
import storage.FileStorage
import storage.TypeTokens
import time.TimeSource

class FavoriteRoutesDataStore(
    val context: InjectableCytadexApplication,
    val migrator: RouteMigrator,
    val metroId: String
) : f_2<FavoriteRoutesEntity> {
    override fun g() {
        FavoritesSnapshotWorker.enqueue(context, metroId)
    }

    /**
     * The incoming data is ignored, and null is returned when the path is null or the read yields
     * null. Any single step that cannot be converted throws, so the whole call fails and no
     * partial result is returned.
     */
    override suspend fun h(data: FavoriteRoutesEntity?): FavoriteRoutesEntity? {
        val fileName = String.format("favorites_routes_%s.dat", metroId)
        val file = migrator.context.getFileStreamPath(fileName)
        if (file != null) {
            val favoriteRoutes = FileStorage.read(file,
                TypeTokens.listReader(FavoriteRoute.READER, false)) as ArrayList<FavoriteRoute>?
            if (favoriteRoutes != null) {
                val routes = favoriteRoutes.map { route ->
                    val tripPlannerRoute = route.value
                    // Each route is stamped with the conversion time.
                    val time = TimeSource.now()
                    val routeId = tripPlannerRoute.id
                    val name = route.name
                    val source = FavoriteMapper.asFavoriteSource(route.source)
                    val origin = RouteMigrator.toLocationEntity(tripPlannerRoute.origin)
                    val destination = RouteMigrator.toLocationEntity(tripPlannerRoute.destination)
                    // Steps keep their original order. A step is either an intermediate location
                    // or an intermediate route, and any other kind throws
                    // NoWhenBranchMatchedException.
                    val steps = tripPlannerRoute.sequence.steps.map { step ->
                        when (step) {
                            is TripPlannerIntermediateLocation -> {
                                // Any location type other than IMPLICIT is stored as EXPLICIT
                                // rather than rejected.
                                val locationType = when (step.type) {
                                    TripPlannerIntermediateLocationType.IMPLICIT ->
                                        FavoriteRouteLocationTypeEntity.IMPLICIT
                                    TripPlannerIntermediateLocationType.EXPLICIT ->
                                        FavoriteRouteLocationTypeEntity.EXPLICIT
                                    else -> FavoriteRouteLocationTypeEntity.EXPLICIT
                                }
                                FavoriteRouteSequenceLocationEntity(locationType,
                                    RouteMigrator.toLocationEntity(step.location))
                            }
                            is TripPlannerIntermediateRoute -> {
                                val transportType = step.transportType
                                // Unlike the location type above, a transport type outside these
                                // eight throws IllegalStateException instead of falling back to a
                                // default.
                                val type = when (transportType) {
                                    TripPlannerTransportType.TRAM -> FavoriteRouteTransportTypeEntity.TRAM
                                    TripPlannerTransportType.SUBWAY -> FavoriteRouteTransportTypeEntity.SUBWAY
                                    TripPlannerTransportType.TRAIN -> FavoriteRouteTransportTypeEntity.TRAIN
                                    TripPlannerTransportType.BUS -> FavoriteRouteTransportTypeEntity.BUS
                                    TripPlannerTransportType.FERRY -> FavoriteRouteTransportTypeEntity.FERRY
                                    TripPlannerTransportType.CABLE -> FavoriteRouteTransportTypeEntity.CABLE
                                    TripPlannerTransportType.GONDOLA -> FavoriteRouteTransportTypeEntity.GONDOLA
                                    TripPlannerTransportType.FUNICULAR -> FavoriteRouteTransportTypeEntity.FUNICULAR
                                    else -> throw IllegalStateException(
                                        "Invalid TripPlannerTransportType: $transportType")
                                }
                                FavoriteRouteSequenceTransportEntity(type)
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                    FavoriteRouteEntity(routeId, time, name, source, origin, destination, steps)
                }
                // The log message contains the string form of every converted route.
                AppLogger.info("FavoriteRoutesMigrator",
                    "Migrated favorite routes: metroId=" + metroId + ", routes=" + routes)
                return FavoriteRoutesEntity(metroId, routes)
            }
        }
        return null
    }

    /**
     * Returns true only when no data exists yet and favorites_routes_<metroId>.dat exists as a
     * regular file. This is the same name h reads.
     */
    override suspend fun i(data: FavoriteRoutesEntity?): Boolean {
        if (data != null) {
            return false
        }
        val fileName = String.format("favorites_routes_%s.dat", metroId)
        val file = migrator.context.getFileStreamPath(fileName)
        return file != null && file.exists() && file.isFile
    }

}
