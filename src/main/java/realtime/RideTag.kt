package realtime

/**
 * An action that the passenger of a TOD ride may take now, as its live info offers it: the
 * action's id, which the sheet's listener is handed on a click, the button's text and the
 * instruction shown beside it (null when there is none).
 */
data class RideTag @JvmOverloads constructor(
    @JvmField val actionId: String,
    @JvmField val title: String?,
    @JvmField val instructions: String? = null
)
