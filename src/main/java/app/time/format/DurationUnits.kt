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
