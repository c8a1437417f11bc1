package com.cytadex.feature.tripplan.model

/** What the button of a trip plan error does: nothing, or the screen's action for that error. */
sealed interface ErrorActionData {
    data object None : ErrorActionData

    data object Action : ErrorActionData
}
