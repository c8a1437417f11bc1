package com.cytadex.data.tripplan.model

import serialization.DataInput
import serialization.DataOutput
import serialization.EnumSerializer
import serialization.ObjectSerializer

/**
 * Where an itinerary stands in its trip plan: the section that holds it, the key that groups it with
 * like itineraries (none when [groupType] is NO_GROUPING) and the server's route id.
 */
data class ItineraryMetadata(
    val sectionId: String,
    val groupKey: String?,
    val groupType: GroupType,
    val routeId: String?
) {
    enum class GroupType { GROUP_KEY, NO_GROUPING }

    companion object {
        private val GROUP_TYPE = EnumSerializer(GroupType::class.java, GroupType.values())

        @JvmField
        val SERIALIZER = object : ObjectSerializer<ItineraryMetadata>(ItineraryMetadata::class.java) {
            override fun isVersionSupported(version: Int): Boolean = version == 0

            override fun read(source: DataInput, version: Int): ItineraryMetadata = ItineraryMetadata(
                source.readNonNullString(),
                source.readString(),
                source.readNonNullObject(GROUP_TYPE),
                source.readString()
            )

            override fun writeData(obj: ItineraryMetadata, target: DataOutput) {
                target.writeString(obj.sectionId)
                target.writeString(obj.groupKey)
                target.writeNonNullObject(obj.groupType, GROUP_TYPE)
                target.writeString(obj.routeId)
            }
        }
    }
}
