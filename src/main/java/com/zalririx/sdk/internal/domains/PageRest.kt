/*
 * Page implementation returning the item count and nullable after value given at construction.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.Page

data class PageRest(val items: Int, val after: String?) : Page {
    override fun after() = after
    override fun items() = items
}
