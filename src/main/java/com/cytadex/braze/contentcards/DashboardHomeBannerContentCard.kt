/*
 * Models the dashboard home banner as a ContentCard with a subscription tag, an optional image and
 * CTA text, a subtitle produced on demand, an Intent and an optional style. equals and hashCode
 * are written by hand to compare by content. hashCode also folds in two constant values that
 * toString prints as isEnriched and offer.
 */
package com.cytadex.braze.contentcards

import android.content.Intent
import com.cytadex.core.model.image.Image

/**
 * title is required here and cannot be null, unlike in the other banner cards. subtitle gives the
 * description when the card is shown.
 */
internal class DashboardHomeBannerContentCard(
    id: String,
    type: String,
    priority: Int,
    createdAt: Long,
    campaign: String?,
    val subscriptionTag: String?,
    val image: Image?,
    val title: String,
    val subtitle: () -> CharSequence?,
    val cta: String?,
    val intent: Intent,
    val style: ContentCardStyle?,
) : ContentCard(
    id = id,
    cardType = type,
    priority = priority,
    createdAt = createdAt,
    campaign = campaign,
) {
    /**
     * subtitle is compared as a function object, not by the text it would produce, so it is never
     * called here. The Intent uses filterEquals, so intents that differ only in extras still
     * match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DashboardHomeBannerContentCard) return false

        if (id != other.id) return false
        if (cardType != other.cardType) return false
        if (priority != other.priority) return false
        if (createdAt != other.createdAt) return false
        if (campaign != other.campaign) return false
        if (subscriptionTag != other.subscriptionTag) return false
        if (image != other.image) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (cta != other.cta) return false
        if (!intent.filterEquals(other.intent)) return false
        if (style != other.style) return false

        return true
    }

    /**
     * The false and 0 terms add the same amount to every card's hash, so they keep agreement with
     * equals, which has no such fields. title needs no null check because it is a non-null String.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + cardType.hashCode()
        result = 31 * result + priority
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (campaign?.hashCode() ?: 0)
        result = 31 * result + (subscriptionTag?.hashCode() ?: 0)
        // isEnriched is always false
        result = 31 * result + false.hashCode()
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + (cta?.hashCode() ?: 0)
        result = 31 * result + intent.filterHashCode()
        result = 31 * result + (style?.hashCode() ?: 0)
        // offer is always null
        result = 31 * result + 0
        return result
    }

    /**
     * Prints isEnriched and offer as fixed false and null, matching the constant terms in
     * hashCode; subtitle prints as the function object.
     */
    override fun toString() = "CytadexPlusDashboardHomeBannerContentCard(id=$id, type=$cardType, priority=$priority, createdAt=$createdAt, campaign=$campaign, subscriptionTag=$subscriptionTag, isEnriched=${false}, image=$image, title=$title, subtitle=$subtitle, cta=$cta, intent=$intent, style=$style, offer=${null})"
}
