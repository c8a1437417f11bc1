package app.map.overlay

/** A gap of the given length. */
internal data class Gap(val length: Float) : GapStyle()
