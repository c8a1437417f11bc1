package com.cytadex.feature.settings.metro

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/** Returns the content type of the countries list item at the given index. */
internal class MetroAreaCountriesContentTypeLambda(
    private val contentType: (Any?) -> Any?, private val items: List<Any?>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * Content type comes from the item at that position and may be null; an index outside items
     * throws.
     */
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
