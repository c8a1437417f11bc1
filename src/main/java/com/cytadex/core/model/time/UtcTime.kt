/*
 * Represents a point in time as a single millisecond count, with ordering, a Parcel round trip and
 * an ObjectSerializer round trip that each carry just that long. The companion's helpers work on
 * raw longs, so UtcTimeInterval can compare, subtract and print times without creating UtcTime
 * objects.
 */
package com.cytadex.core.model.time

import android.os.Parcel
import android.os.Parcelable
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

class UtcTime(val epochMilliseconds: Long) : Comparable<UtcTime>, Parcelable {
  override fun equals(other: Any?): Boolean {
    if (other !is UtcTime) return false

    return areEqual(epochMilliseconds,other.epochMilliseconds)
  }

  override fun toString(): String = describe(epochMilliseconds)

  /**
   * Orders by the raw millisecond value, which agrees with equals and hashCode, so sorted sets and
   * maps treat equal times as one key.
   */
  override fun compareTo(other: UtcTime) = epochMilliseconds.compareTo(other.epochMilliseconds)

  override fun hashCode() = epochMilliseconds.hashCode()

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(epochMilliseconds)
  }

  class Serializer(clazz: Class<UtcTime>) : ObjectSerializer<UtcTime>(clazz) {
    /**
     * Only format version 0 is accepted, and it is a single long.
     */
    override fun isVersionSupported(version: Int): Boolean = version == 0

    override fun read(source: DataInput, version: Int): UtcTime {
      val epochMilliseconds = source.readLong()
      return UtcTime(epochMilliseconds)
    }

    override fun writeData(objectToSerialize: UtcTime, target: DataOutput) {
      target.writeLong(objectToSerialize.epochMilliseconds)
    }
  }

  companion object {

    @JvmStatic
    fun areEqual(first: Long, second: Long): Boolean {
      return (first == second)
    }

    @JvmStatic
    fun durationBetween(first: Long, second: Long): Duration {
      // Subtracts second from first, so the result is positive when first is later:
      // durationBetween(61000, 1000) is 60 seconds.
      val millisecondDiff = first - second
      return millisecondDiff.toDuration(DurationUnit.MILLISECONDS)
    }

    @JvmStatic
    fun describe(localTime: Long): String = "UtcTime(epochMilliseconds=$localTime)"

    @JvmField
    val SERIALIZER = Serializer(UtcTime::class.java)

    @JvmField
    val CREATOR = object : Parcelable.Creator<UtcTime> {
      // Reads the one long that writeToParcel wrote.
      override fun createFromParcel(parcel: Parcel): UtcTime {
        return UtcTime(parcel.readLong())
      }

      override fun newArray(size: Int): Array<UtcTime?> {
        return arrayOfNulls(size)
      }
    }
  }
}
