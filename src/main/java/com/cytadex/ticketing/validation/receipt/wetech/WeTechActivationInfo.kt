/*
 * Holds a barcode's optional format, its data string and an activeUntil time, and serializes them
 * through a version-0 adapter whose read and writeData handle the three fields in one fixed order.
 */
package com.cytadex.ticketing.validation.receipt.wetech

import com.cytadex.barcode.BarcodeFormat

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

data class WeTechActivationInfo(
    val format: BarcodeFormat?,
    val data: String,
    val activeUntil: Long
) {
    companion object {
        @JvmField
        val ADAPTER = WeTechActivationInfoAdapter(0, WeTechActivationInfo::class.java)
    }

    class WeTechActivationInfoAdapter(version: Int, type: Class<WeTechActivationInfo>) :
        ObjectSerializer<WeTechActivationInfo>(version, type) {
        /**
         * Only version 0 is accepted, the version ADAPTER is built with.
         */
        override fun isVersionSupported(version: Int): Boolean{
            return version == 0
        }

        override fun read(source: DataInput, version: Int): WeTechActivationInfo {
            // Read order must mirror writeData (nullable format, string, long), or stored data no
            // longer parses.
            val format = source.readNullable(BarcodeFormat.CODER)
            val data = source.readString()
            val activeUntil = source.readLong()
            return WeTechActivationInfo(format, data!!, activeUntil)
        }

        override fun writeData(obj: WeTechActivationInfo, target: DataOutput) {
            target.writeNullable(obj.format, BarcodeFormat.CODER)
            target.writeString(obj.data)
            target.writeLong(obj.activeUntil)
        }
    }
}
