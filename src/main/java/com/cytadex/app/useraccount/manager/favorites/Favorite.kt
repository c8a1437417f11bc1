package com.cytadex.app.useraccount.manager.favorites

/**
 * A favourite [value] and how it was added; equal when both are.
 */
open class Favorite<T>(@JvmField val value: T, @JvmField val source: FavoriteSource) {

    override fun equals(other: Any?): Boolean =
        other is Favorite<*> && other.javaClass == javaClass && value == other.value && source == other.source

    override fun hashCode(): Int = 31 * value.hashCode() + source.hashCode()

    override fun toString(): String = "${javaClass.simpleName}(value=$value, source=$source)"
}
