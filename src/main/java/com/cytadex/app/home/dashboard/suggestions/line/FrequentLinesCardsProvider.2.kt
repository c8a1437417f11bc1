package com.cytadex.app.home.dashboard.suggestions.line

import android.app.Application

import com.cytadex.app.home.dashboard.suggestions.SuggestionsProvider
import com.cytadex.app.home.dashboard.suggestions.SuggestionCard
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FrequentLinesCardsProvider : SuggestionsProvider {
    /**
     * Cards from this provider are keyed by "suggestion_frequent_lines".
     */
    override fun getRepository(): SuggestionCard =
        SuggestionCard("suggestion_frequent_lines")

    /**
     * Loading runs on Dispatchers.IO, so it may be called from the main thread.
     */
    override suspend fun loadCards(application: Application, buffer: SuggestionCardsBuffer) = withContext(Dispatchers.IO) {
        loadFrequentLineCards(application, this@FrequentLinesCardsProvider)
    }
}
