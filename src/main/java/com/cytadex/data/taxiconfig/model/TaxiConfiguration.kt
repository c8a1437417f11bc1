/*
 * Holds a metro's taxi providers keyed by provider id, and writes them to and reads them from a
 * byte stream through the companion serializer. writeData writes the metro id, the provider count,
 * and then each provider's id, title and icon. read takes the same fields in the same order and
 * rebuilds the map.
 */
package com.cytadex.data.taxiconfig.model

import com.cytadex.core.model.image.ImageSerializer
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/** A metro's taxi providers by provider id; the companion stores it. */
data class TaxiConfiguration(val metroId: String, val providers: Map<String, TaxiProvider2>) {

    companion object : ObjectSerializer<TaxiConfiguration>(TaxiConfiguration::class.java) {
        /**
         * Only version 0 counts as supported.
         */
        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(obj: TaxiConfiguration, target: DataOutput) {
            target.writeNonNullString(obj.metroId)
            target.writeInt(obj.providers.size)
            for (provider in obj.providers.values) {
                target.writeNonNullString(provider.id)
                // A provider with no texts or images is written as a null title or icon, so it
                // reads back as Texts(null) or Images(null) rather than as null.
                target.writeNullableString(provider.texts?.title)
                target.writeNullable(provider.images?.icon, ImageSerializer)
            }
        }

        override fun read(source: DataInput, version: Int): TaxiConfiguration {
            val metroId = source.readNonNullString()
            // A LinkedHashMap keeps the written order, so the providers come back in the order
            // they were stored.
            val providers = LinkedHashMap<String, TaxiProvider2>()
            repeat(source.readInt()) {
                val provider = TaxiProvider2(
                    source.readNonNullString(),
                    TaxiProvider2.Texts(source.readNullableString()),
                    TaxiProvider2.Images(source.readNullable(ImageSerializer)),
                )
                providers[provider.id] = provider
            }
            return TaxiConfiguration(metroId, providers)
        }
    }
}
