/*
 * Holds the live directions banner as a ContentCard with a subscription tag, an optional image,
 * title and CTA, a subtitle produced on demand, an Intent and an optional style. Equality and
 * hashing are written by hand to compare by content. Because the title is compared with
 * CharSequence equals, a String title and a styled CharSequence with the same text may compare
 * unequal.
 */
package com.cytadex.braze.contentcards

import android.content.Intent
import com.cytadex.core.model.image.Image

/**
 * title is a nullable CharSequence here and subtitle gives the description when shown. Apart from
 * the title's type, the fields match DashboardHomeBannerContentCard, yet the two classes are never
 * equal to each other.
 */
internal class LiveDirectionsBannerContentCard(
    id: String,
    type: String,
    priority: Int,
    createdAt: Long,
    campaign: String?,
    val subscriptionTag: String?,
    val image: Image?,
    val title: CharSequence?,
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
)  {
    /**
     * Every field must match. The Intent uses filterEquals, so cards whose intents differ only in
     * extras are equal, and subtitle compares as a function object without being called.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveDirectionsBannerContentCard) return false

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
     * A null title or cta adds 0. The false and 0 terms sit where toString prints isEnriched and
     * offer; they add the same to every hash, so equal cards still hash equally.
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
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + (cta?.hashCode() ?: 0)
        result = 31 * result + intent.filterHashCode()
        result = 31 * result + (style?.hashCode() ?: 0)
        // offer is always null
        result = 31 * result + 0
        return result
    }

    /**
     * subtitle prints as the function object rather than its text, and the Intent prints with its
     * extras, which equality ignores.
     */
    override fun toString() = "CytadexPlusLiveDirectionsBannerContentCard(id=$id, type=$cardType, priority=$priority, createdAt=$createdAt, campaign=$campaign, subscriptionTag=$subscriptionTag, isEnriched=${false}, image=$image, title=$title, subtitle=$subtitle, cta=$cta, intent=$intent, style=$style, offer=${null})"
}
