package com.cytadex.feature.settings.about

/**
 * Sealed, so a when over these events must handle all three cases.
 */
sealed interface AboutEvent {
    data object PrivacyPolicyClicked : AboutEvent
    data object TermsOfUseClicked : AboutEvent
    data object AcknowledgementsClicked : AboutEvent
}
