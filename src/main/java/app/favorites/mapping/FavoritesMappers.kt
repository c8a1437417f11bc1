/*
 * Maps favorites data entities to protocol types: a route endpoint becomes an MVLocationDescriptor
 * of type LatLon or Stop, a saved location becomes an MVFavoriteLocation, and a favorite source
 * becomes its same-named protocol constant. Each coordinate goes through
 * CurrencyConverter.toMVLatLon, and toFavoriteLocation reuses toProtocolSource for its source
 * field.
 */
package app.favorites.mapping

import app.request.CurrencyConverter
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.location.FavoriteLocationEntity
import com.cytadex.data.favorites.routes.FavoriteCoordinateRoute
import com.cytadex.data.favorites.routes.FavoriteRouteLocation
import com.cytadex.data.favorites.routes.FavoriteStopRoute
import com.tranzmate.cytadex.protocol.common.MVLocationDescriptor
import com.tranzmate.cytadex.protocol.common.MVLocationType
import com.tranzmate.cytadex.protocol.favorites.MVFavoriteLocation
import com.tranzmate.cytadex.protocol.favorites.MVFavoriteLocationType
import com.tranzmate.cytadex.protocol.favorites.MVFavoriteSource

/**
 * Converts this route endpoint to an [MVLocationDescriptor].
 */
internal fun FavoriteRouteLocation.toLocationDescriptor(): MVLocationDescriptor {
    return when (this) {
        is FavoriteCoordinateRoute -> {
            MVLocationDescriptor(CurrencyConverter.toMVLatLon(coordinate), MVLocationType.LatLon).apply {
                // Only the first line becomes the caption; with no lines the caption stays unset.
                lines.firstOrNull()?.let { caption = it }
            }
        }
        is FavoriteStopRoute -> {
            val stop = stop
            MVLocationDescriptor(CurrencyConverter.toMVLatLon(stop.location), MVLocationType.Stop).apply {
                caption = stop.name
                id = stop.id.toInt()
                // Flags the id as set along with assigning it; the LatLon branch sets neither.
                setIdIsSet(true)
            }
        }
    }
}

/**
 * Converts this FavoriteLocationEntity to an [MVFavoriteLocation] with the given [type].
 */
internal fun FavoriteLocationEntity.toFavoriteLocation(type: MVFavoriteLocationType): MVFavoriteLocation {
    val locationDescriptor = MVLocationDescriptor(CurrencyConverter.toMVLatLon(coordinate), MVLocationType.LatLon).apply {
        // Lines are joined with a comma and space, so ["12 Main St", "Springfield"] gives "12 Main
        // St, Springfield"; an empty list leaves the caption unset.
        if (this@toFavoriteLocation.addressLines.isNotEmpty()) {
            caption = this@toFavoriteLocation.addressLines.joinToString(", ")
        }
    }
    return MVFavoriteLocation(type, id, locationDescriptor, source.toProtocolSource())
}

/**
 * Converts this [FavoriteSource] to the corresponding [MVFavoriteSource].
 */
internal fun FavoriteSource.toProtocolSource(): MVFavoriteSource = when (this) {
    // The when has no else branch, so a new FavoriteSource constant will not compile until it is
    // mapped here.
    FavoriteSource.UNKNOWN -> MVFavoriteSource.UNKNOWN
    FavoriteSource.MANUAL -> MVFavoriteSource.MANUAL
    FavoriteSource.AUTOMATIC -> MVFavoriteSource.AUTOMATIC
}
