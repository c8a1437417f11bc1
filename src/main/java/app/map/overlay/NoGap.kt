package app.map.overlay

/**
 * GapStyle case without a length, in contrast to Gap.
 */
internal class NoGap : GapStyle()
