package com.cytadex.app.home.dashboard.suggestions

/**
 * How one provider's load went, for the section's analytics: its key, the data type its cards show,
 * whether it loaded, whether it found nothing to suggest and the distance it ranked them by.
 */
data class SuggestionResult(
    val name: String,
    val dataType: String,
    val isSuccess: Boolean,
    val isEmpty: Boolean,
    val distance: Double,
)
