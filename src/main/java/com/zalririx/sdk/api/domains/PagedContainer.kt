/*
 * Holds one page of items and the Page to request next, or null.
 */
package com.zalririx.sdk.api.domains

data class PagedContainer<T>(
    val nextPage: Page?,
    val items: List<T>
)
