/*
 * Holds a span between two raw millisecond times, with its duration computed once at construction.
 * Its serializer stores each end as a nested UtcTime through UtcTime.SERIALIZER, so the interval's
 * stored form depends on UtcTime's format.
 */
package com.cytadex.core.model.time

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

class UtcTimeInterval(val start: Long, val end: Long) {
  /**
   * The end minus the start: start 1000 and end 61000 give 60 seconds. Nothing checks the order,
   * so an end before the start gives a negative duration.
   */
  val duration = UtcTime.durationBetween(end, start)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UtcTimeInterval) return false
    if (!UtcTime.areEqual(start, other.start)) return false
    if (!UtcTime.areEqual(end, other.end)) return false
    return true
  }

  override fun hashCode(): Int {
    var result = start.hashCode()
    result = 31 * result + end.hashCode()
    return result
  }

  override fun toString() =
    "UtcTimeInterval(start=${UtcTime.describe(start)}, end=${UtcTime.describe(end)})"

  class Serializer(clazz: Class<UtcTimeInterval>) : ObjectSerializer<UtcTimeInterval>(clazz) {
    /**
     * Only format version 0 is accepted.
     */
    override fun isVersionSupported(version: Int): Boolean = version == 0

    override fun writeData(objectToSerialize: UtcTimeInterval, target: DataOutput) {

      // Each nested time is written with a leading 0
      val epochStartTime = UtcTime(objectToSerialize.start)
      val utcSerializer = UtcTime.SERIALIZER
      target.writeInt(0)
      // Start is written before end, and read relies on that order.
      utcSerializer.serialize(epochStartTime,target)

      val epochEndTime = UtcTime(objectToSerialize.end)
      target.writeInt(0)
      utcSerializer.serialize(epochEndTime,target)
    }

    override fun read(source: DataInput, version: Int): UtcTimeInterval {
      // Arguments are evaluated left to right, so the first nested time read becomes start,
      // matching the order in writeData.
      return UtcTimeInterval(
        source.readNonNullObject(UtcTime.SERIALIZER).epochMilliseconds,
        source.readNonNullObject(UtcTime.SERIALIZER).epochMilliseconds
      )
    }
  }

  companion object {
    @JvmField
    val SERIALIZER = Serializer(UtcTimeInterval::class.java)
  }
}
