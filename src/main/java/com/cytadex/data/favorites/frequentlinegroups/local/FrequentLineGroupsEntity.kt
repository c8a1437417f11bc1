/*
 * Stores one metro's frequent line group ids, encoded as the metro id followed by a list of
 * strings and read back in that order.
 */
package com.cytadex.data.favorites.frequentlinegroups.local

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import serialization.Readers

/**
 * The frequent line groups of one metro, as the last message named them, most frequent first.
 */
data class FrequentLineGroupsEntity(val metroId: String, val lineGroupIds: List<String>) {

    companion object {

        @JvmField
        val CODER = Coder(FrequentLineGroupsEntity::class.java)
    }

    class Coder(type: Class<FrequentLineGroupsEntity>) : ObjectSerializer<FrequentLineGroupsEntity>(type) {

        /**
         * Only version 0 is accepted, so changing the field layout means changing writeData, read
         * and the accepted version together.
         */
        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(obj: FrequentLineGroupsEntity, target: DataOutput) {
            target.writeString(obj.metroId)
            target.writeObjectList(obj.lineGroupIds, Readers.STRING)
        }

        override fun read(source: DataInput, version: Int): FrequentLineGroupsEntity =
            FrequentLineGroupsEntity(source.readNonNullString(), source.readNonNullCollectionNonNull(Readers.STRING))
    }
}
