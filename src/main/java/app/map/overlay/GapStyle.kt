package app.map.overlay

/** One element of a line's dash pattern: a dot (FillGap), a dash of no length (NoGap) or a gap of a length (Gap). */
abstract class GapStyle
