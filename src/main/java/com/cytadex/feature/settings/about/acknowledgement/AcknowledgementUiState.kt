package com.cytadex.feature.settings.about.acknowledgement

import acknowledgement.Acknowledgement
import text.TextValue

/**
 * UI state backing the Acknowledgements screen.
 */
sealed interface AcknowledgementUiState {
    /**
     * Success state. An empty list still shows this state, with no items, not the error.
     */
    data class Acknowledgements(
        val acknowledgements: List<Acknowledgement>,
    ) : com.cytadex.feature.settings.about.acknowledgement.AcknowledgementUiState

    /**
     * UI model for the error state.
     *
     * @property title Optional title text of the error.
     * @property subtitle Optional subtitle/description text of the error.
     */
    data class Error(
        val title: TextValue? = null,
        val subtitle: TextValue?,
    ) : com.cytadex.feature.settings.about.acknowledgement.AcknowledgementUiState
}
