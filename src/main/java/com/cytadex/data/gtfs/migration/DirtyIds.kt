package com.cytadex.data.gtfs.migration

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import serialization.Writers

/**
 * The ids of one entity kind that changed between two revisions of a metro; entities with other
 * ids are carried over to the new revision as they are.
 */
data class DirtyIds(val ids: Set<String>) {

    operator fun contains(id: String) = id in ids

    companion object {
        @JvmField
        val SERIALIZER: ObjectSerializer<DirtyIds> = object : ObjectSerializer<DirtyIds>(DirtyIds::class.java) {
            override fun isVersionSupported(version: Int) = version == 0

            override fun writeData(obj: DirtyIds, target: DataOutput) {
                target.writeInt(obj.ids.size)
                obj.ids.forEach { target.writeNonNullString(it) }
            }

            override fun read(source: DataInput, version: Int): DirtyIds =
                DirtyIds((0 until source.readInt()).mapTo(LinkedHashSet()) { source.readNonNullString() })
        }
    }
}
