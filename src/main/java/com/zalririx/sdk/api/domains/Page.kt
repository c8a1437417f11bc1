/*
 * Describes a page request as an item count plus an optional after value; both factories return
 * PageRest, and first() leaves after null.
 */
package com.zalririx.sdk.api.domains

import com.zalririx.sdk.internal.domains.PageRest

interface Page {

    fun items(): Int

    fun after(): String?

    companion object {
        @JvmStatic
        fun first(items: Int): Page {
            return PageRest(
                items = items,
                after = null
            )
        }

        @JvmStatic
        fun create(
            items: Int,
            after: String?
        ): Page {
            return PageRest(
                items = items,
                after = after
            )
        }
    }
}
