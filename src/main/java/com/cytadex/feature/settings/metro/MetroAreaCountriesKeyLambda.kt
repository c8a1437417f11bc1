package com.cytadex.feature.settings.metro

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/** Returns the key of the countries list item at the given index. */
internal class MetroAreaCountriesKeyLambda(
    private val key: (Any?) -> Any, private val items: List<Any?>
) : Lambda<Any>(1), Function1<Int, Any> {
    /**
     * Key is taken from the item at that position, not from the index; an index outside items
     * throws.
     */
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
