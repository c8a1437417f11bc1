/*
 * Holds the list of suggestion cards from one load.
 */
package com.cytadex.app.home.dashboard.suggestions

data class SuggestionCardsResult(val cards: ArrayList<SuggestionCard>)
