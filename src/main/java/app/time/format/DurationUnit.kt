package app.time.format

/**
 * One component of a duration: its numeric value, its localized text and where the digits sit.
 */
public data class DurationUnit(
    public val unit: Long,

    public val text: String,

    /** Range from the first to the last digit in [text], or empty if it has none. */
    public val unitIndexRange: IntRange
)
