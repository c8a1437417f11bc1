package com.cytadex.core.model.geo

import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polygon
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * Decodes the server's encoded polylines: each coordinate is the delta from the previous one,
 * scaled by the precision, zig-zag signed and written in 5-bit chunks offset by 63.
 */
object Polylon {

    private const val DEFAULT_PRECISION = 1e5

    /**
     * The polygon whose points [encoded] holds; a non-positive [precision] takes the default 1e5.
     */
    fun fromPolygon(precision: Float, encoded: String): Polygon = Polygon(decode(precision, encoded))

    /**
     * The line whose points [encoded] holds; a non-positive [precision] takes the default 1e5.
     */
    fun fromGoogleEncodedString(precision: Float, encoded: String): Polyline = Polyline(decode(precision, encoded))

    /** Stores a line as its point count, then each point. */
    @JvmField
    val SERIALIZER: ObjectSerializer<Polyline> = object : ObjectSerializer<Polyline>(Polyline::class.java) {
        override fun isVersionSupported(version: Int) = version == 0

        override fun writeData(obj: Polyline, target: DataOutput) {
            target.writeInt(obj.pointCount)
            obj.forEach { LatLonE6.CODER.writeData(it, target) }
        }

        override fun read(source: DataInput, version: Int): Polyline =
            Polyline(List(source.readInt()) { LatLonE6.CODER.read(source, 0) })
    }

    @JvmField
    val READER: ObjectSerializer<Polyline> = SERIALIZER

    @JvmField
    val WRITER: ObjectSerializer<Polyline> = SERIALIZER

    private fun decode(precision: Float, encoded: String): List<LatLonE6> {
        val scale = if (precision > 0) precision.toDouble() else DEFAULT_PRECISION
        val points = ArrayList<LatLonE6>()
        var index = 0
        var latitude = 0L
        var longitude = 0L
        while (index < encoded.length) {
            val (latitudeDelta, afterLatitude) = readValue(encoded, index)
            val (longitudeDelta, afterLongitude) = readValue(encoded, afterLatitude)
            index = afterLongitude
            latitude += latitudeDelta
            longitude += longitudeDelta
            points.add(LatLonE6.fromDegrees(latitude / scale, longitude / scale))
        }
        return points
    }

    /** One zig-zag value starting at [start], with the index after it. */
    private fun readValue(encoded: String, start: Int): Pair<Long, Int> {
        var index = start
        var result = 0L
        var shift = 0
        do {
            val chunk = encoded[index++].code - 63
            result = result or ((chunk and 0x1f).toLong() shl shift)
            shift += 5
        } while (chunk >= 0x20)
        val value = if (result and 1L != 0L) (result shr 1).inv() else result shr 1
        return value to index
    }
}
