/*
 * Describes a content card for the wallet tab, holding a required image, title, subtitle,
 * call-to-action text and launch Intent, plus an optional ContentCardStyle. equals and hashCode
 * check every field. The Intent is compared only through its filter fields, so its extras play no
 * part in equality.
 */
package com.cytadex.braze.contentcards

import android.content.Intent
import com.cytadex.core.model.image.UriImage

class WalletTabContentCard(
    override val id: String,
    override val type: String,
    override val priority: Int,
    override val createdAt: Long,
    override val campaign: String?,
    val image: UriImage,
    val title: String,
    val subtitle: String,
    val cta: String,
    val intent: Intent,
    val style: ContentCardStyle?,
) : ContentCard(
    id,
    type,
    priority,
    createdAt,
    campaign,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WalletTabContentCard) return false
        if (id != other.id) return false
        if (type != other.type) return false
        if (priority != other.priority) return false
        if (createdAt != other.createdAt) return false
        if (campaign != other.campaign) return false
        if (image != other.image) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (cta != other.cta) return false
        // filterEquals ignores extras, so two cards whose intents differ only in their extras are
        // still equal.
        if (!intent.filterEquals(other.intent)) return false
        // A null style equals only another null, so a styled card never equals an unstyled one.
        if (style != other.style) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + priority
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (campaign?.hashCode() ?: 0)
        result = 31 * result + image.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + cta.hashCode()
        // filterHashCode matches the filterEquals check, so equal intents give equal hashes.
        result = 31 * result + intent.filterHashCode()
        result = 31 * result + (style?.hashCode() ?: 0)
        return result
    }

    /**
     * The intent is printed through its own toString, so the output can include details, such as
     * extras, that equals does not compare.
     */
    override fun toString() = "WalletTabContentCard(" +
        "id=$id, " +
        "type=$type, " +
        "priority=$priority, " +
        "createdAt=$createdAt, " +
        "campaign=$campaign, " +
        "image=$image, " +
        "title=$title, " +
        "subtitle=$subtitle, " +
        "cta=$cta, " +
        "intent=$intent, " +
        "style=$style" +
        ")"
}
