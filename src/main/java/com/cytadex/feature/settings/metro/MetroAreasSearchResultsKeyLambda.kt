package com.cytadex.feature.settings.metro

import java.util.AbstractList
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/** Returns the key of the search results item at the given index. */
internal class MetroAreasSearchResultsKeyLambda(
    private val key: (Any?) -> Any, private val items: AbstractList<Any?>
) : Lambda<Any>(1), Function1<Int, Any> {
    /**
     * Key is taken from the item at that position, not from the index; an index outside items
     * throws.
     */
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
