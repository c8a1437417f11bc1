/*
 * Immutable value holding ad display time, leave and click durations, click count and earned ad
 * value.
 */
package app.ads

public data class AdInteraction(
    val displayDurationInSeconds: Long,
    val lastLeaveDurationInSeconds: Long?,
    val adClickedDurationInSeconds: Long?,
    val adClicks: Int,
    val adValue: Double,
    val adValueCurrencyCode: String?
)
