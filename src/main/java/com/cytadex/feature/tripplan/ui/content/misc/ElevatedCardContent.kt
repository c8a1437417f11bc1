package com.cytadex.feature.tripplan.ui.content.misc

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlin.time.Duration.Companion.milliseconds

/**
 * A trip plan card's body, one row as high as its tallest part: the trip's times at its start ([startTime] is the
 * total time in milliseconds, then the departure [endTime] and the arrival [totalTime], in the order TripPlanTime takes
 * them), then [content].
 */
class ElevatedCardContent(
  val startTime: Long,
  val endTime: Long,
  val totalTime: Long,
  val content: @Composable RowScope.() -> Unit,
) {

  @Composable
  fun Content() {
    Row(Modifier.height(IntrinsicSize.Min)) {
      TripPlanTime(startTime.milliseconds, endTime, totalTime)
      content()
    }
  }
}
