/*
 * Models a banner card shown after a purchase as an immutable ContentCard with an optional image,
 * three optional text fields and the Intent to launch. equals and hashCode are written by hand so
 * that cards compare by content. Both use Intent's filter methods so that the two stay consistent
 * with each other.
 */
package com.cytadex.braze.contentcards

import android.content.Intent
import com.cytadex.core.model.image.Image

/**
 * Equality covers the base fields as well as this class's own, so two cards with the same id but
 * different text or intent (as matched by Intent.filterEquals, which ignores extras) are not equal.
 */
internal class AfterPurchaseBannerContentCard(
    id: String,
    type: String,
    priority: Int,
    createdAt: Long,
    campaign: String?,
    val image: Image?,
    val title: CharSequence?,
    val subtitle: CharSequence?,
    val cta: CharSequence?,
    val intent: Intent,
) : ContentCard(
    id = id,
    cardType = type,
    priority = priority,
    createdAt = createdAt,
    campaign = campaign,
) {
    /**
     * Every field must match for true. The cheap base fields are checked first and the Intent
     * last, which changes only how soon a mismatch returns.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AfterPurchaseBannerContentCard) return false

        if (id != other.id) return false
        if (cardType != other.cardType) return false
        if (priority != other.priority) return false
        if (createdAt != other.createdAt) return false
        if (campaign != other.campaign) return false
        if (image != other.image) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (cta != other.cta) return false
        if (!intent.filterEquals(other.intent)) return false

        return true
    }

    /**
     * Folds the fields in the order equals checks them, multiplying by 31 at each step. A null
     * field adds 0. The Intent adds filterHashCode, so cards that are equal under filterEquals
     * hash the same even when their extras differ.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + cardType.hashCode()
        result = 31 * result + priority
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (campaign?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (cta?.hashCode() ?: 0)
        result = 31 * result + intent.filterHashCode()
        return result
    }

    /**
     * Prints the whole Intent with its extras, although equality ignores them, so two equal cards
     * can print differently.
     */
    override fun toString() = "CytadexPlusAfterPurchaseBannerContentCard(id=$id, type=$cardType, priority=$priority, createdAt=$createdAt, campaign=$campaign, image=$image, title=$title, subtitle=$subtitle, cta=$cta, intent=$intent)"
}
