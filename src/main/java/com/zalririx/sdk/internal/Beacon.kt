package com.zalririx.sdk.internal

/**
 * An iBeacon seen in a Bluetooth LE scan: its proximity UUID and its major and minor numbers.
 */
class Beacon(private val uuid: String, private val major: Int, private val minor: Int) {
    fun uuid(): String = uuid

    fun major(): Int = major

    fun minor(): Int = minor

    override fun equals(other: Any?): Boolean =
        other is Beacon && other.uuid == uuid && other.major == major && other.minor == minor

    override fun hashCode(): Int = (uuid.hashCode() * 31 + major) * 31 + minor

    override fun toString(): String = "Beacon($uuid, $major, $minor)"
}
