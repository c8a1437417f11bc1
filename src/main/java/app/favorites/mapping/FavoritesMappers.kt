package app.favorites.mapping

import app.protocol.toMvLatLon
import app.protocol.toMvStopId
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.location.FavoriteLocationEntity
import com.cytadex.data.favorites.routes.FavoriteCoordinateRoute
import com.cytadex.data.favorites.routes.FavoriteRouteEndpoint
import com.cytadex.data.favorites.routes.FavoriteStopRoute
import com.tranzmate.cytadex.protocol.common.MVLocationDescriptor
import com.tranzmate.cytadex.protocol.common.MVLocationType
import com.tranzmate.cytadex.protocol.favorites.MVFavoriteLocation
import com.tranzmate.cytadex.protocol.favorites.MVFavoriteLocationType
import com.tranzmate.cytadex.protocol.favorites.MVFavoriteSource

/**
 * Converts this route endpoint to an [MVLocationDescriptor].
 */
internal fun FavoriteRouteEndpoint.toLocationDescriptor(): MVLocationDescriptor {
    return when (this) {
        is FavoriteCoordinateRoute -> {
            MVLocationDescriptor(this.latLon.toMvLatLon(), MVLocationType.LatLon).apply {
                // Only the first caption is sent. An empty list leaves caption unset.
                captions.firstOrNull()?.let { caption = it }
            }
        }
        is FavoriteStopRoute -> {
            // Read once into a local so every field below comes from the same stop.
            val stop = stop
            MVLocationDescriptor(stop.location.toMvLatLon(), MVLocationType.Stop).apply {
                caption = stop.stopName
                id = stop.stopId.toMvStopId()
                setIdIsSet(true)
            }
        }
    }
}

/**
 * Converts this FavoriteLocationEntity to an [MVFavoriteLocation] with the given [type].
 */
internal fun FavoriteLocationEntity.toFavoriteLocation(type: MVFavoriteLocationType): MVFavoriteLocation {
    val locationDescriptor = MVLocationDescriptor(location.toMvLatLon(), MVLocationType.LatLon).apply {
        // Unlike route endpoints, all captions are kept: ["Home", "Main St"] becomes "Home, Main
        // St". No captions leaves caption unset.
        if (this@toFavoriteLocation.captions.isNotEmpty()) {
            caption = this@toFavoriteLocation.captions.joinToString(", ")
        }
    }
    return MVFavoriteLocation(type, id, locationDescriptor, source.toProtocolSource())
}

/**
 * Converts this [FavoriteSource] to the corresponding [MVFavoriteSource].
 */
internal fun FavoriteSource.toProtocolSource(): MVFavoriteSource = when (this) {
    // The when is exhaustive, so a new FavoriteSource value fails to compile until it is mapped
    // here.
    FavoriteSource.UNKNOWN -> MVFavoriteSource.UNKNOWN
    FavoriteSource.MANUAL -> MVFavoriteSource.MANUAL
    FavoriteSource.AUTOMATIC -> MVFavoriteSource.AUTOMATIC
}
