package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.tracking.Tracker

/**
 * The internal tracking state of the SDK
 */
internal sealed class TrackingState {

  /**
   * There is no tracking started
   */
  object Idle : TrackingState()

  /**
   * A [Tracking] has been planned
   */
  data class Planned(val tracker: Tracker, val at: Instant) : TrackingState()

  /**
   * The SDK is tracking
   */
  data class Tracking(val tracker: Tracker) : TrackingState()
}
