/*
 * A favourite route carries the user's name besides Favorite's route and source, and one
 * serializer serves both files and parcels. writeToParcel passes the object to ParcelWriter with
 * READER, and CREATOR rebuilds it through ParcelReader with READER. A parcel therefore holds the
 * version-0 layout of name, route and source.
 */
package com.cytadex.app.useraccount.manager.favorites

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.tripplanner.TripPlannerRoute
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import serialization.ParcelReader
import serialization.ParcelWriter

/** A favourite route, with the name the user gave it, if any; it parcels in its [READER] form. */
class FavoriteRoute(@JvmField val name: String?, route: TripPlannerRoute, source: FavoriteSource) :
    Favorite<TripPlannerRoute>(route, source), Parcelable {

    /** The favourite's route, under the name the suggestion cards read. */
    val route: TripPlannerRoute
        get() = value

    /**
     * Read from the route on each access, not stored.
     */
    val routeId: String?
        get() = value.id

    /**
     * super.equals first requires the exact same class, so the cast runs only on another
     * FavoriteRoute; the names must then match too.
     */
    override fun equals(other: Any?): Boolean = super.equals(other) && name == (other as FavoriteRoute).name

    /**
     * A null name hashes to 0 here.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + name.hashCode()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = ParcelWriter.writeToParcel(dest, this, READER)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteRoute> = object : Parcelable.Creator<FavoriteRoute> {
            override fun createFromParcel(source: Parcel): FavoriteRoute = ParcelReader.readFromParcel(source, READER)

            override fun newArray(size: Int): Array<FavoriteRoute?> = arrayOfNulls(size)
        }

        /** The form that the app's earlier versions kept in their favourites files. */
        @JvmField
        val READER: ObjectSerializer<FavoriteRoute> = object : ObjectSerializer<FavoriteRoute>(FavoriteRoute::class.java) {
            override fun isVersionSupported(version: Int): Boolean = version == 0

            override fun writeData(obj: FavoriteRoute, target: DataOutput) {
                target.writeNullableString(obj.name)
                target.writeNonNullObject(obj.value, TripPlannerRoute.CODER)
                target.writeNonNullObject(obj.source, FavoriteSource.CODER)
            }

            // Reads name, route and source in the order writeData writes them, and this order also
            // applies inside parcels.
            override fun read(source: DataInput, version: Int): FavoriteRoute =
                FavoriteRoute(source.readNullableString(), source.readNonNullObject(TripPlannerRoute.CODER),
                    source.readNonNullObject(FavoriteSource.CODER))
        }
    }
}
