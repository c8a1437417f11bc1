/*
 * Holds a taxi fare's kind and the server's wording, and SERIALIZER turns it to and from a
 * versioned binary form.
 */
package com.cytadex.data.tripplan.model.leg

import serialization.DataInput
import serialization.DataOutput
import serialization.EnumSerializer
import serialization.ObjectSerializer

/** A taxi ride's price as the server words it ([text]); a METERED price is shown as metered instead. */
data class TaxiPrice(val type: Type, val text: String) {
    enum class Type { FIXED, METERED }

    companion object {
        /**
         * One enum coder for the price kind, shared by read and write.
         */
        private val TYPE = EnumSerializer(Type::class.java, Type.values())

        @JvmField
        val SERIALIZER = object : ObjectSerializer<TaxiPrice>(TaxiPrice::class.java) {
            // Only data stored under version 0 counts as supported.
            override fun isVersionSupported(version: Int): Boolean = version == 0

            override fun read(source: DataInput, version: Int): TaxiPrice =
                TaxiPrice(source.readNonNullObject(TYPE), source.readNonNullString())

            // The type goes first, then the text; read takes them back in this same order, so both
            // must change together.
            override fun writeData(obj: TaxiPrice, target: DataOutput) {
                target.writeNonNullObject(obj.type, TYPE)
                target.writeString(obj.text)
            }
        }
    }
}
