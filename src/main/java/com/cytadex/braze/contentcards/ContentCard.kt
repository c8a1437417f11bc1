package com.cytadex.braze.contentcards

/**
 * A Braze content card as the app shows it: the card's id, its "card_type" extra, its priority,
 * creation time and campaign. Cards order by priority, then by creation time, so the greatest is
 * the most important one to show.
 */
abstract class ContentCard(
    open val id: String,
    cardType: String,
    open val priority: Int,
    open val createdAt: Long,
    open val campaign: String?,
) : Comparable<ContentCard> {
    open val type: String = cardType

    val cardType: String
        get() = type

    override fun compareTo(other: ContentCard): Int =
        compareValuesBy(this, other, ContentCard::priority, ContentCard::createdAt)
}
