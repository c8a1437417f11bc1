/*
 * Codes the metro id first and then the route list element by element through
 * FavoriteRouteEntity.CODER. The whole nested route tree of that metro is therefore stored as one
 * record.
 */
package com.cytadex.data.favorites.routes.local

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * Holds all favorite routes of one metro.
 */
internal data class FavoriteRoutesEntity(

    val metroId: String,

    val routes: List<FavoriteRouteEntity>,

) {

    companion object {

        @JvmField
        val CODER = Coder(FavoriteRoutesEntity::class.java)
    }

    class Coder(type: Class<FavoriteRoutesEntity>) : ObjectSerializer<FavoriteRoutesEntity>(type) {

        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(obj: FavoriteRoutesEntity, target: DataOutput) {
            target.writeString(obj.metroId)
            target.writeObjectList(obj.routes, FavoriteRouteEntity.CODER)
        }

        override fun read(source: DataInput, version: Int): FavoriteRoutesEntity {
            val metroId = source.readNonNullString()
            // Reads the metro id before the routes because writeData wrote them in that order;
            // each route is decoded with the same CODER that wrote it.
            val routes = source.readNonNullCollectionNonNull(FavoriteRouteEntity.CODER)
            return FavoriteRoutesEntity(metroId, routes)
        }
    }
}
