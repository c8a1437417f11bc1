/*
 * Describes one saved place and gives it a binary coder. The primary constructor takes a stored
 * id, as read does, while the secondary constructor draws a random UUID for a new favorite. The
 * coder writes the id, timestamp, coordinate, address lines, source, name and image in that order,
 * and read must take them back in exactly that order.
 */
package com.cytadex.data.favorites.location

import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.image.ImageSerializer
import com.cytadex.core.model.image.PersistentImage
import com.cytadex.data.favorites.FavoriteSource
import java.util.UUID
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * A saved favorite place: its coordinate, address lines, optional name and image.
 */
data class FavoriteLocationEntity(

    val id: String,

    val timestamp: Long,

    val coordinate: LatLonE6,

    val addressLines: List<String>,

    val source: FavoriteSource,

    val name: String?,

    val image: PersistentImage?,

) {

    /**
     * A new favorite gets a fresh random id.
     */
    constructor(
        timestamp: Long,
        coordinate: LatLonE6,
        addressLines: List<String>,
        source: FavoriteSource,
        name: String?,
        image: PersistentImage?,
    ) : this(UUID.randomUUID().toString(), timestamp, coordinate, addressLines, source, name, image)

    companion object {

        @JvmField
        val CODER = Coder(FavoriteLocationEntity::class.java)
    }

    class Coder(type: Class<FavoriteLocationEntity>) : ObjectSerializer<FavoriteLocationEntity>(type) {

        /**
         * Only version 0 is accepted, so adding a field means changing writeData, read and this
         * check together.
         */
        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(obj: FavoriteLocationEntity, target: DataOutput) {
            target.writeString(obj.id)
            target.writeLong(obj.timestamp)
            target.writeObject(obj.coordinate, LatLonE6.CODER)
            // The address lines are written as a string array, and read turns that array back into
            // a list.
            target.writeStringArray(obj.addressLines.toTypedArray())
            target.writeObject(obj.source, FavoriteSource.Coder)
            // name and image may be absent, so they go through the nullable writers, and read uses
            // the matching nullable readers at the same positions.
            target.writeNullableString(obj.name)
            target.writeNullable(obj.image, ImageSerializer)
        }

        /**
         * Each argument consumes the next field, so the id read here must be the first value
         * written, and the image the last.
         */
        override fun read(source: DataInput, version: Int): FavoriteLocationEntity =
            FavoriteLocationEntity(
                source.readNonNullString(),
                source.readLong(),
                source.readObject(LatLonE6.CODER),
                source.readStringArray().toList(),
                source.readObject(FavoriteSource.Coder),
                source.readNullableString(),
                source.readNullable(ImageSerializer),
            )
    }
}
