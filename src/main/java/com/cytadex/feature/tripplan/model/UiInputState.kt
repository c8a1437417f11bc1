/*
 * Rewrites the saved UiInput, starting from a default UiInput when none is stored.
 */
package com.cytadex.feature.tripplan.model

import androidx.lifecycle.SavedStateHandle

internal fun SavedStateHandle.updateUiInput(transform: UiInput.() -> UiInput?) {
    val current = get<UiInput>("ui_input") ?: UiInput()
    // A null result from transform skips the write.
    val updated = current.transform() ?: return
    set("ui_input", updated)
}
