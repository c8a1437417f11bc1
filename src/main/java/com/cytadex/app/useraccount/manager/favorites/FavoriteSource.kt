package com.cytadex.app.useraccount.manager.favorites

import serialization.EnumSerializer

/**
 * How a favourite came to the list: added by the user, automatically, or one of the user's frequent
 * line groups shown beside the favourites.
 */
enum class FavoriteSource {
    UNKNOWN,
    MANUAL,
    AUTOMATIC,
    FREQUENT;

    companion object {
        @JvmField
        val CODER = EnumSerializer(FavoriteSource::class.java, values())
    }
}
