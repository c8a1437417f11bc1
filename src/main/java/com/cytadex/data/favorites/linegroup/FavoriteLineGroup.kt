package com.cytadex.data.favorites.linegroup

import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.favorites.FavoriteSource
import metro.TransitLineGroup2

/**
 * [FavoriteLineGroup] represents a line group that has been marked as favorite.
 */
class FavoriteLineGroup(
    /**
     * Time at which this favorite line group has been added to the list of favorites.
     */
    val creationTime: UtcTime,

    /**
     * Favorite line group.
     */
    val lineGroup: TransitLineGroup2,

    /**
     * Source that leads to this favorite line group being inserted in the list of favorites.
     */
    val source: FavoriteSource
) {
    /**
     * Equal only when creation time, line group and source all match, so the same line group added
     * at different times gives unequal favorites.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FavoriteLineGroup) return false

        if (creationTime != other.creationTime) return false
        if (lineGroup != other.lineGroup) return false
        if (source != other.source) return false

        return true
    }

    /**
     * Uses the same three fields as equals; keep both in sync.
     */
    override fun hashCode(): Int {
        var result = creationTime.hashCode()
        result = 31 * result + lineGroup.hashCode()
        result = 31 * result + source.hashCode()
        return result
    }

    override fun toString(): String {
        return "FavoriteLineGroup(creationTime=${creationTime}, lineGroup=$lineGroup, source=$source)"
    }
}
