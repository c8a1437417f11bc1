/*
 * Holds a barcode format, its payload and an expiration time, with a version 0 serializer that
 * writes and reads the three fields in the same order.
 */
package com.cytadex.ticketing.validation.receipt.wetech

import com.cytadex.barcode.BarcodeFormat
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import java.io.IOException

data class WeTechVisualCode(
    val format: BarcodeFormat?,
    val data: String,
    val expirationTime: Long
) {

    class WeTechVisualCodeSerializer(version: Int, clazz: Class<WeTechVisualCode>) :
        ObjectSerializer<WeTechVisualCode>(version, clazz) {

        override fun isVersionSupported(version: Int): Boolean {
            return version == 0
        }

        @Throws(IOException::class)
        override fun read(source: DataInput, version: Int): WeTechVisualCode {
            return WeTechVisualCode(
                format = source.readObject(BarcodeFormat.CODER),
                data = source.readString()!!,
                expirationTime = source.readLong(),
            )
        }

        @Throws(IOException::class)
        override fun writeData(obj: WeTechVisualCode, target: DataOutput) {
            // Field order must match read: format, then data, then expirationTime.
            target.writeObject(obj.format, BarcodeFormat.CODER)
            target.writeString(obj.data)
            target.writeLong(obj.expirationTime)
        }
    }

    companion object {
        @JvmField
        val serializer = WeTechVisualCodeSerializer(0, WeTechVisualCode::class.java)
    }
}
