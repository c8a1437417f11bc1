package com.cytadex.data.tripplan.preferences

import com.cytadex.data.tripplan.full.TripPlanSection
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * The trip plan choices that the user stored. A null choice falls back to the metro's default;
 * every transport type is selected until the user turns one off.
 */
data class TripPlanUserPreferences(
    val sortType: TripPlanSection.SortType? = null,
    val routeType: TripPlanRouteType? = null,
    val transportTypes: Set<TripPlanTransportType> = TripPlanTransportType.entries.toSet(),
    val slowWalking: Boolean? = null,
    val maxWalkingMinutes: Int? = null,
) {
    /** The stored form (version 0) that the preferences DataStore reads and writes. */
    companion object : ObjectSerializer<TripPlanUserPreferences>(TripPlanUserPreferences::class.java) {
        override fun isVersionSupported(version: Int) = version == 0

        override fun writeData(obj: TripPlanUserPreferences, target: DataOutput) {
            target.writeNullableString(obj.sortType?.name)
            target.writeNullableString(obj.routeType?.name)
            target.writeStringArray(obj.transportTypes.map { it.name }.toTypedArray())
            target.writeNullableString(obj.slowWalking?.toString())
            // A limit is a positive number of minutes, so -1 stands for none.
            target.writeInt(obj.maxWalkingMinutes ?: -1)
        }

        override fun read(source: DataInput, version: Int) = TripPlanUserPreferences(
            sortType = source.readNullableString()?.let { TripPlanSection.SortType.valueOf(it) },
            routeType = source.readNullableString()?.let { TripPlanRouteType.valueOf(it) },
            transportTypes = source.readStringArray().mapTo(LinkedHashSet()) { TripPlanTransportType.valueOf(it) },
            slowWalking = source.readNullableString()?.toBooleanStrict(),
            maxWalkingMinutes = source.readInt().takeIf { it >= 0 },
        )
    }
}
