/*
 * Converts milliseconds to whole minutes, truncating toward zero, so 119999 ms gives 1.
 */
package com.cytadex.core.model.time

import kotlin.time.DurationUnit
import kotlin.time.toDuration

object TimeConversions {
  @JvmStatic
  fun millisToMinutes(millis: Long): Long {
    return millis.toDuration(DurationUnit.MILLISECONDS).inWholeMinutes
  }
}
