package com.zalririx.sdk.internal.adapters.https.model

/**
 * Retrofit callback for one page of a paged list: the page's items reach onSuccess.
 */
abstract class PagedHttpCallback<T> : HttpCallback<List<T>>()
