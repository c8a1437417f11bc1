package app.time.format

/**
 * A duration split into day, hour, minute and second parts, each formatted on its own.
 */
public data class DurationUnits(

    public val days: DurationUnit,

    public val hours: DurationUnit,

    public val minutes: DurationUnit,

    public val seconds: DurationUnit
)

/** The texts of the non-zero days, hours and minutes, joined by spaces; the minutes text when all are zero. */
public fun durationText(units: DurationUnits): String =
    listOf(units.days, units.hours, units.minutes).filter { it.unit > 0 }.joinToString(" ") { it.text }
        .ifEmpty { units.minutes.text }
