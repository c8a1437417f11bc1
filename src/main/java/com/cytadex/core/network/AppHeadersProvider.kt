package com.cytadex.core.network

import http.RequestHeaders

/**
 * Adds app-wide headers to requests sent to app-service hosts.
 */
interface AppHeadersProvider {
    suspend fun applyHeaders(builder: RequestHeaders, includeMetroRevisionHeader: Boolean)
}
