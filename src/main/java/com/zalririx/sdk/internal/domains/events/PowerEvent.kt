/*
 * Records the battery level, plugged flag and saving-mode flag as an app-sourced tracking event,
 * serialized under the type name "power".
 */
package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.internal.ClockOffset
import com.zalririx.sdk.internal.domains.TrackingEventSource
import kotlin.math.abs
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("power")
internal class PowerEvent : TrackingEvent {
  /**
   * equals scales the level difference by 100 and accepts up to 0.99: 0.500 vs 0.509 gives 0.9
   * (equal), 0.50 vs 0.51 gives 1.0 (not equal).
   */
  val batteryLevel: Float
  val plugged: Boolean
  val savingMode: Boolean

  constructor(
    batteryLevel: Float,
    plugged: Boolean,
    savingMode: Boolean,
    timestamp: ClockOffset
  ) : super(TrackingEventSource.APP, timestamp) {
    this.batteryLevel = batteryLevel
    this.plugged = plugged
    this.savingMode = savingMode
  }

  // Battery levels within one percentage point are treated as equal
  override fun equals(other: Any?): Boolean =
    other != null && other is PowerEvent &&
        abs(this.batteryLevel - other.batteryLevel) * 100 <= 0.99 &&
        other.plugged == this.plugged &&
        other.savingMode == this.savingMode

  /**
   * Only the three power fields are printed, not the timestamp or source held by the base event.
   */
  override fun toString(): String {
    return "PowerEvent{" + "batteryLevel=" + batteryLevel + ", plugged=" + plugged +
        ", savingMode=" + savingMode + '}'
  }
}
