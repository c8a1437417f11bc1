package com.cytadex.feature.settings.about

/**
 * Sealed, so a when over these events must handle every case.
 */
sealed interface AboutEvent {
    data object OnPrivacyPolicyClick : AboutEvent
    data object OnTermsOfUseClick : AboutEvent
    data object OnAcknowledgementsDetailsClick : AboutEvent
    data object OnCopyRightClick : AboutEvent
}
