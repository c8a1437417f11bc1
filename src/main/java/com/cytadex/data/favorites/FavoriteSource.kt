package com.cytadex.data.favorites

import serialization.EnumSerializer

/**
 * How a favorite was made: by the user, automatically, or not known.
 */
enum class FavoriteSource {
    UNKNOWN,
    MANUAL,
    AUTOMATIC;

    companion object {
        @JvmField
        val Coder = EnumSerializer(FavoriteSource::class.java, values())
    }
}
