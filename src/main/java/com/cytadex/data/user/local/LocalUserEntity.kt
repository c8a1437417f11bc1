/*
 * The stored user's fields, with CODER, a version-0 binary coder that writes them in a fixed order
 * and reads them back in the same order.
 */
package com.cytadex.data.user.local

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * The stored user.
 */
data class LocalUserEntity(
    val userKey: String,
    val userToken: String,
    val userBucket: Int,
    val currentMetroAreaId: String,
    val appVersion: String,
    val homeMetroAreaId: String,
    val timestamp: Long,
) {

    companion object {

        @JvmField
        val CODER = Coder(LocalUserEntity::class.java)
    }

    class Coder(type: Class<LocalUserEntity>) : ObjectSerializer<LocalUserEntity>(type) {

        /**
         * Only data stored under version 0 counts as supported.
         */
        override fun isVersionSupported(version: Int): Boolean = version == 0

        /**
         * The field order here is the stored layout: key, token, bucket, current metro, app
         * version, home metro, timestamp; read takes fields back by position, so both sides must
         * change together.
         */
        override fun writeData(obj: LocalUserEntity, target: DataOutput) {
            target.writeString(obj.userKey)
            target.writeString(obj.userToken)
            target.writeInt(obj.userBucket)
            target.writeString(obj.currentMetroAreaId)
            target.writeString(obj.appVersion)
            target.writeString(obj.homeMetroAreaId)
            target.writeLong(obj.timestamp)
        }

        /**
         * The arguments are positional and follow the write order field by field.
         */
        override fun read(source: DataInput, version: Int): LocalUserEntity =
            LocalUserEntity(
                source.readNonNullString(),
                source.readNonNullString(),
                source.readInt(),
                source.readNonNullString(),
                source.readNonNullString(),
                source.readNonNullString(),
                source.readLong(),
            )
    }
}
