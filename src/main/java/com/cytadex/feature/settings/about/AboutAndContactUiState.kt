/*
 * Immutable state that holds a flag for whether acknowledgements exist and the version name
 * string.
 */
package com.cytadex.feature.settings.about

data class AboutAndContactUiState(
    val hasAcknowledgements: Boolean,
    val versionName: String,
)
