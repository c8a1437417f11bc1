/*
 * Shifts the time in a UiInput by offsetMinutes, as a (UiInput) -> UiInput? function. Only depart
 * and arrive times move. The result is clamped between the current whole minute and maxDays ahead.
 * A result that equals the current minute becomes TripPlanTime.defaultTime(). Any other type gives
 * null.
 */
package com.cytadex.feature.tripplan

import time.TimeSource
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.model.UiInput
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class TripPlanTimeAdjuster(
    model: TripPlanViewModel,
    val offsetMinutes: Int,
    val maxDays: Int,
) : (UiInput) -> UiInput? {
    override fun invoke(uiInput: UiInput): UiInput? {
        val time = uiInput.time
        // Only DEPART and ARRIVE are shifted; every other type reaches the else branch, and invoke
        // then returns null.
        return when (time.type) {
            TripPlanTime.Type.DEPART,
            TripPlanTime.Type.ARRIVE -> {

                //calculate possible range
                val nowMillis = clearSecondsAndMillis(TimeSource.now().epochMilliseconds)
                val maxMillis = nowMillis + maxDays.toDuration(DurationUnit.DAYS).inWholeMilliseconds

                //calculate new time. bound it between nowMillis and maxMillis
                val timeMillis = time.timeMillis
                // Example with offsetMinutes -30: a time of 10:10 moves to 9:40, which is before
                // the current minute 10:00, so it is clamped to 10:00.
                val newMillis = (timeMillis + offsetMinutes.toDuration(DurationUnit.MINUTES).inWholeMilliseconds)
                    .let { newMillis ->
                        when {
                            newMillis < nowMillis -> nowMillis
                            newMillis > maxMillis -> maxMillis
                            else -> newMillis
                        }
                    }
                // A result equal to nowMillis, whether clamped or not, uses the default time
                // instead of a fixed UtcTime.
                val timeIncrementedByPlus5 =
                    if (newMillis == nowMillis) TripPlanTime.defaultTime() else time.copy(time = UtcTime(newMillis))
                timeIncrementedByPlus5
            }

            else -> null
        }?.let { timeIncrementedByPlus5 ->
            uiInput.copy(time = timeIncrementedByPlus5)
        }
    }
}
