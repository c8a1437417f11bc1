package app.favorites2

import android.content.Context
import com.cytadex.data.favorites.routes.local.FavoriteRouteCoordinateEntity
import com.cytadex.data.favorites.routes.local.FavoriteRouteLocationEntity
import com.cytadex.data.favorites.routes.local.FavoriteRouteStopEntity
import com.cytadex.transit.LocationDescriptor

/**
 * Carries the context whose legacy files the favourite routes migration reads, and converts the
 * legacy routes' locations.
 */
class RouteMigrator(val context: Context) {

    companion object {
        /** A stop with its id stays a stop; any other location keeps its coordinate, name and address line. */
        @JvmStatic
        internal fun toLocationEntity(descriptor: LocationDescriptor): FavoriteRouteLocationEntity {
            val id = descriptor.id
            return if (descriptor.type == LocationDescriptor.LocationType.STOP && id != null) {
                FavoriteRouteStopEntity(id.value.toString())
            } else {
                FavoriteRouteCoordinateEntity(descriptor.coordinate, listOfNotNull(descriptor.name, descriptor.addressLine))
            }
        }
    }
}
