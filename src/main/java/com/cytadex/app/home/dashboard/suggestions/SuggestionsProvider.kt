/*
 * Contract for sources that load suggestion cards into a shared buffer from a coroutine.
 */
package com.cytadex.app.home.dashboard.suggestions

import android.app.Application

interface SuggestionsProvider {
    suspend fun load(application: Application, buffer: SuggestionCardsBuffer): SuggestionCard
    val repository: SuggestionCard
}
