/*
 * Holds one metro's stored configuration (update time, client version, string property map and
 * version string) and turns it to and from bytes through a serializer that accepts only format
 * version 0. writeData and read must keep the same field order: a long, a string, the property
 * count, the map, then a string.
 */
package com.cytadex.data.configuration.local

import java.io.IOException
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import serialization.Readers
import serialization.Writers

internal data class ConfigurationEntity(
    val updateTime: Long,
    val clientVersion: String,
    val properties: Map<String, String>,
    val version: String
) {
    companion object {
        @JvmField
        val adapter = object : ObjectSerializer<ConfigurationEntity>(ConfigurationEntity::class.java) {
            override fun isVersionSupported(version: Int): Boolean {
                // Any format version other than 0 is reported as unsupported.
                return version == 0
            }

            @Throws(IOException::class)
            override fun writeData(obj: ConfigurationEntity, target: DataOutput)  {
                target.writeLong(obj.updateTime)
                target.writeString(obj.clientVersion)
                target.writeInt(obj.properties.size)
                target.writeMap(obj.properties, Writers.STRING)
                target.writeNonNullString(obj.version)
            }

            @Throws(IOException::class)
            override fun read(source: DataInput, version: Int): ConfigurationEntity {
                // Arguments are evaluated left to right, so readInt consumes the count written
                // before the map and sizes the HashMap before readNonNullMap reads the entries.
                return ConfigurationEntity(
                    source.readLong(),
                    source.readNonNullString(),
                    source.readNonNullMap(Readers.STRING, HashMap<String, String>(source.readInt())),
                    source.readNonNullString()

                )
            }
        }
    }
}
