package com.cytadex.core.network

import java.util.Optional
import request.RequestBuilder
import request.setUrl

internal class RequestInterceptor(
    private val backendHostProvider: Optional<BackendHostProvider>,
    private val appHeadersProvider: AppHeadersProvider,
) {
    /**
     * Rewrites the URL from the backend attribute, then adds app headers only for app-service
     * hosts.
     */
    suspend operator fun invoke(context: RequestBuilder) {
        var host: String
        val attributes = context.attributes

        val hostProvider = backendHostProvider.orElse(null)
        val attributeBackend = attributes.getOrNull(backendAttributeKey)
        val attributePath = attributes.getOrNull(pathAttributeKey)
        // The URL is only rewritten when the request has the backend attribute and a host provider
        // exists. Otherwise the URL stays as built.
        if (attributeBackend != null && hostProvider != null) {
            host = hostProvider.getHost()
            attributePath?.let { host += it }
            context.setUrl(host)
        }
        // The host check runs after any rewrite, so it tests the final URL.
        if (context.url.host.contains("appservice.example")) {
            val attributeIncludeMetroRevision: Boolean =
                (attributes.getOrNull(LoggingPlugin.includeMetroRevisionHeaderKey) == true)
            appHeadersProvider.applyHeaders(
                context.headers,
                attributeIncludeMetroRevision,
            )
        }
    }
}
