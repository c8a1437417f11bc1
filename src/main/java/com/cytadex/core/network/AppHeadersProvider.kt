/*
 * Declares how app-specific headers are added to an outgoing request, with the metro revision
 * header included only on request.
 */
package com.cytadex.core.network

import io.ktor.http.HeadersBuilder

interface AppHeadersProvider {
    suspend fun applyHeaders(builder: HeadersBuilder, includeMetroRevisionHeader: Boolean)
}
