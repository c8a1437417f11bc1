/*
 * Lists client compatibility states, serialized through CompatibilityRegistry, and maps them to
 * tracking results.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.internal.CompatibilityRegistry
import kotlinx.serialization.Serializable

@Serializable(with = CompatibilityRegistry::class)
enum class CompatibilityRest {
  LATEST,
  OLD,
  UNSUPPORTED,
  UNKNOWN,
  ERROR;

  /**
   * Only UNSUPPORTED gives a not-ready reason, and the other four states return null.
   */
  fun toNotReadyReason(): JourneyTracking.NotReadyReason? = when (this) {
    UNSUPPORTED -> JourneyTracking.NotReadyReason.EXPIRED_CLIENT
    else -> null
  }
}

/**
 * Only OLD yields a warning, so UNSUPPORTED gives a reason but no warning.
 */
fun CompatibilityRest.toWarning(): JourneyTracking.Warning? = when (this) {
  CompatibilityRest.OLD -> JourneyTracking.Warning.OldClient
  else -> null
}
