/*
 * Describes a content card for a more-menu entry, holding a launch Intent, an optional image, a
 * title, a subtitle and a subscription tag on top of the shared ContentCard fields. The class
 * writes equals, hashCode and toString by hand. The Intent is compared and hashed only by its
 * filter fields. toString reports constant isEnriched and subtitlePrefix entries that have no
 * backing property.
 */
package com.cytadex.braze.contentcards

import android.content.Intent
import com.cytadex.core.model.image.Image
import com.cytadex.core.model.image.UriImage

class CytadexPlusMoreMenuContentCard(
    override val priority: Int,
    override val createdAt: Long,
    val intent: Intent,
    image: UriImage?,
    override val id: String,
    override val type: String,
    override val campaign: String?,
    val subscriptionTag: String?,
    val title: String,
    subtitle: String?,
) : ContentCard(
    id,
    type,
    priority,
    createdAt,
    campaign,
) {

    @JvmField
    val image: Image? = image

    /**
     * Callers see a CharSequence, but the stored value is always the String passed in, so the
     * equality check below compares Strings.
     */
    val subtitle: CharSequence? = subtitle

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CytadexPlusMoreMenuContentCard) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (priority != other.priority) return false
        if (createdAt != other.createdAt) return false
        if (campaign != other.campaign) return false
        if (subscriptionTag != other.subscriptionTag) return false
        if (image != other.image) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        // filterEquals compares action, data, type, identity, class and categories and ignores
        // extras, so two cards whose intents differ only in extras count as equal.
        if (!intent.filterEquals(other.intent)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + priority
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (campaign?.hashCode() ?: 0)
        result = 31 * result + (subscriptionTag?.hashCode() ?: 0)
        // These constant steps add the same amount to every card's hash, so they keep agreement
        // with equals even though equals has no matching fields.
        result = 31 * result + false.hashCode()
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result // subtitlePrefix is always null
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        // filterHashCode pairs with filterEquals above, so intents that compare equal also hash
        // the same.
        result = 31 * result + intent.filterHashCode()
        return result
    }

    /**
     * The intent is printed through its own toString, which can show more than equals compares.
     */
    override fun toString() = "CytadexPlusMoreMenuContentCard(" +
                              "id=${id}, " +
                              "type=${type}, " +
                              "priority=${priority}, " +
                              "createdAt=${createdAt}, " +
                              "campaign=${campaign}, " +
                              "subscriptionTag=${subscriptionTag}, " +
                              "isEnriched=${false}, " +
                              "image=${image}, " +
                              "title=${title}, " +
                              "subtitlePrefix=${null}, " +
                              "subtitle=${subtitle}, " +
                              "intent=${intent}" +
                              ")"
}
