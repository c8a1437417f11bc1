/*
 * Collects suggestions up to a capacity and exposes them through a read-only live view.
 */
package com.cytadex.app.home.dashboard.suggestions

import java.util.Collections

class SuggestionCardsBuffer(private val capacity: Int = Int.MAX_VALUE) {
    private val cards = arrayListOf<Suggestion>()
    private val readOnlyCards: List<Suggestion> = Collections.unmodifiableList(cards)

    fun getCards() = readOnlyCards

    @Synchronized
    fun addCards(cards: List<Suggestion>): Boolean {
        if (this.cards.size < capacity) {
            // Only the room left is taken: with capacity 5 and 3 held, adding 4 keeps the first 2.
            this.cards.addAll(cards.subList(0, minOf(capacity - this.cards.size, cards.size)))
        }
        // Returns true once the buffer is full.
        return this.cards.size == capacity
    }
}
