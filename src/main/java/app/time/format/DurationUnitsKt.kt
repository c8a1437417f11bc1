package app.time.format

/**
 * Formats the days, hours and minutes that are greater than zero into a single string.
 * Seconds are not included.
 */
public fun DurationUnits.toDisplayString(): String {
    // Zero parts are skipped, so a duration under one minute yields an empty string.
    return buildString {
        days.takeIf { d -> d.unit > 0 }?.also { d -> append(d.text) }
        hours.takeIf { h -> h.unit > 0 }?.also { h ->
            if (isNotEmpty()) append(" ")
            append(h.text)
        }
        minutes.takeIf { m -> m.unit > 0 }?.also { m ->
            if (isNotEmpty()) append(" ")
            append(m.text)
        }
    }
}
