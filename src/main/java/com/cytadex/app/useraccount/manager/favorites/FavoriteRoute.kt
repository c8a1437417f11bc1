package com.cytadex.app.useraccount.manager.favorites

import com.cytadex.tripplanner.TripPlannerRoute
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/** A favourite route, with the name the user gave it, if any. */
class FavoriteRoute(@JvmField val name: String?, route: TripPlannerRoute, source: FavoriteSource) :
    Favorite<TripPlannerRoute>(route, source) {

    override fun equals(other: Any?): Boolean = super.equals(other) && name == (other as FavoriteRoute).name

    override fun hashCode(): Int = 31 * super.hashCode() + name.hashCode()

    companion object {
        /** The form that the app's earlier versions kept in their favourites files. */
        @JvmField
        val READER: ObjectSerializer<FavoriteRoute> = object : ObjectSerializer<FavoriteRoute>(FavoriteRoute::class.java) {
            override fun isVersionSupported(version: Int): Boolean = version == 0

            override fun writeData(obj: FavoriteRoute, target: DataOutput) {
                target.writeNullableString(obj.name)
                target.writeNonNullObject(obj.value, TripPlannerRoute.CODER)
                target.writeNonNullObject(obj.source, FavoriteSource.CODER)
            }

            override fun read(source: DataInput, version: Int): FavoriteRoute =
                FavoriteRoute(source.readNullableString(), source.readNonNullObject(TripPlannerRoute.CODER),
                    source.readNonNullObject(FavoriteSource.CODER))
        }
    }
}
