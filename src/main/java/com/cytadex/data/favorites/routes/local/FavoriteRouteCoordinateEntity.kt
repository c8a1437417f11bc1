/*
 * Stores a route location as a coordinate plus the lines that describe it, and turns it into bytes
 * and back through the shared CODER. The coder writes the coordinate with LatLonE6's own coder and
 * then the lines as one string array. Reading takes them back in that same order, so the write and
 * read methods must change together.
 */
package com.cytadex.data.favorites.routes.local

import com.cytadex.commons.geo.LatLonE6
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * A location given by its coordinate and the lines that describe it (name, then address line),
 * stored under id 0 in LOCATION_CODER.
 */
internal data class FavoriteRouteCoordinateEntity(
    val coordinate: LatLonE6,
    val name: List<String>,
) : FavoriteRouteLocationEntity {

    companion object {

        @JvmField
        val CODER = Coder(FavoriteRouteCoordinateEntity::class.java)
    }

    class Coder(type: Class<FavoriteRouteCoordinateEntity>) : ObjectSerializer<FavoriteRouteCoordinateEntity>(type) {

        /**
         * Version 0 is the only stored format this coder accepts.
         */
        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(obj: FavoriteRouteCoordinateEntity, target: DataOutput) {
            target.writeNonNullObject(obj.coordinate, LatLonE6.CODER)
            target.writeStringArray(obj.name.toTypedArray())
        }

        /**
         * Fields are read in the order writeData wrote them: the coordinate, then the lines.
         */
        override fun read(source: DataInput, version: Int): FavoriteRouteCoordinateEntity =
            FavoriteRouteCoordinateEntity(LatLonE6.CODER.read(source), source.readStringArray().toList())
    }
}
