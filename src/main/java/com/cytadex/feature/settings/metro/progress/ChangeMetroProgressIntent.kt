package com.cytadex.feature.settings.metro.progress

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChangeMetroProgressIntent(
    val targetMetroId: String,
    val isConfirmationRequired: Boolean,
    val deprecatedMetroId: String?,
) : Parcelable {
    /**
     * Shorthand for a direct switch, with no confirmation step and no favorites to migrate.
     */
    constructor(targetServerId: String) :
            this(targetMetroId = targetServerId, isConfirmationRequired = false, deprecatedMetroId = null)

    companion object {
        /** The user confirmed the change to newMetroId: it runs without asking again. */
        fun ConfirmChange(newMetroId: String) = ChangeMetroProgressIntent(newMetroId)

        /** The user declined: no change is asked for, so the flow finishes with none. */
        val Cancel: ChangeMetroProgressIntent? = null
    }
}
