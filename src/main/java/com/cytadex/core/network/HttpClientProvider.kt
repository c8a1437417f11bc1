/*
 * Gives access to an HttpClient through a read-only property.
 */
package com.cytadex.core.network

import io.ktor.client.HttpClient

interface HttpClientProvider {
    val client: HttpClient
}
