package com.cytadex.app.home.dashboard.suggestions

/**
 * What one provider loaded under its key: whether it found nothing to suggest, its relevance (the
 * distance its suggestions were ranked by) and the suggestions to show.
 */
data class SuggestionCard(
    val key: String,
    val isEmpty: Boolean = true,
    val relevance: Float = 0f,
    val suggestions: List<Suggestion> = emptyList(),
)
