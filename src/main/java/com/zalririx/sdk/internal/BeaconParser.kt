package com.zalririx.sdk.internal

import android.bluetooth.le.ScanResult
import java.nio.ByteBuffer
import java.util.UUID

/**
 * Reads an iBeacon from the Apple manufacturer data of a scan result: the 0x02 0x15 prefix, a
 * 16-byte proximity UUID, then the big-endian major and minor numbers.
 */
internal object BeaconParser {
    private const val APPLE = 0x004C

    fun parse(scanResult: ScanResult): Beacon? {
        val data = scanResult.scanRecord?.getManufacturerSpecificData(APPLE) ?: return null
        if (data.size < 22 || data[0] != 0x02.toByte() || data[1] != 0x15.toByte()) return null
        val buffer = ByteBuffer.wrap(data, 2, 20)
        val uuid = UUID(buffer.long, buffer.long)
        val major = buffer.short.toInt() and 0xFFFF
        val minor = buffer.short.toInt() and 0xFFFF
        return Beacon(uuid.toString(), major, minor)
    }
}
