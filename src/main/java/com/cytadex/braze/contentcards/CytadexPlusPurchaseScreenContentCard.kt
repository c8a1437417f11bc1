/*
 * Describes a content card for the plus purchase screen, holding an optional image, an optional
 * header, a required footer and a subscription tag beside the shared ContentCard fields. Its
 * hand-written equals, hashCode and toString cover the same fields in the same order. A null
 * campaign, tag, image or header equals only another null.
 */
package com.cytadex.braze.contentcards

import com.cytadex.core.model.image.Image
import com.cytadex.core.model.image.UriImage

class CytadexPlusPurchaseScreenContentCard(
    override val id: String,
    override val type: String,
    override val priority: Int,
    override val createdAt: Long,
    override val campaign: String?,
    val subscriptionTag: String?,
    image: UriImage?,
    header: String?,
    val footer: String,
) : ContentCard(
    id,
    type,
    priority,
    createdAt,
    campaign,
) {
    /**
     * The field is stored as the wider Image type and exposed as a plain Java field, while the
     * constructor accepts only a UriImage.
     */
    @JvmField
    val image: Image? = image

    /**
     * The header is exposed as a CharSequence but always holds the String given to the
     * constructor, so it compares by String equality.
     */
    val header: CharSequence? = header

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CytadexPlusPurchaseScreenContentCard) return false
        if (id != other.id) return false
        if (type != other.type) return false
        if (priority != other.priority) return false
        if (createdAt != other.createdAt) return false
        if (campaign != other.campaign) return false
        if (subscriptionTag != other.subscriptionTag) return false
        if (image != other.image) return false
        if (header != other.header) return false
        if (footer != other.footer) return false

        return true
    }

    /**
     * Each nullable field adds 0 when null, so a card with no campaign folds in as 31 * result +
     * 0, and the mixing follows the order used by equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + priority
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (campaign?.hashCode() ?: 0)
        result = 31 * result + (subscriptionTag?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (header?.hashCode() ?: 0)
        result = 31 * result + footer.hashCode()
        return result
    }

    override fun toString() = "CytadexPlusPurchaseScreenContentCard(" +
        "id=$id, " +
        "type=$type, " +
        "priority=$priority, " +
        "createdAt=$createdAt, " +
        "campaign=$campaign, " +
        "subscriptionTag=$subscriptionTag, " +
        "image=$image, " +
        "header=$header, " +
        "footer=$footer" +
        ")"
}
