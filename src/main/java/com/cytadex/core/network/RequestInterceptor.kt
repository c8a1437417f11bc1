/*
 * Prepares each outgoing request in two steps. When the request carries a backend attribute and a
 * host provider is present, it replaces the URL with the provider's host plus any path attribute.
 * Then, if the resulting host contains "appservice.example", it adds the app headers.
 * configureRequestInterceptor builds one interceptor and returns a suspend lambda that runs it for
 * each request.
 */
package com.cytadex.core.network

import java.util.Optional
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url

internal class RequestInterceptor(
    private val backendHostProvider: Optional<BackendHostProvider>,
    private val appHeadersProvider: AppHeadersProvider,
) {
    suspend operator fun invoke(context: HttpRequestBuilder) {
        var host: String
        val attributes = context.attributes

        val hostProvider = backendHostProvider.orElse(null)
        val attributeBackend = attributes.getOrNull(backendAttributeKey)
        val attributePath = attributes.getOrNull(pathAttributeKey)
        // Both the attribute and the provider are needed; if either is missing, the URL is left as
        // the caller set it.
        if (attributeBackend != null && hostProvider != null) {
            host = hostProvider.getHost()
            // The path is appended with no separator added, so it must carry its own leading slash
            // when one is needed.
            attributePath?.let { host += it }
            context.url(host)
        }
        // This check runs after the rewrite, so it sees the provider's host when one was applied.
        if (context.url.host.contains("appservice.example")) {
            val attributeIncludeMetroRevision: Boolean =
                (attributes.getOrNull(Logging.includeMetroRevisionHeaderKey) == true)
            appHeadersProvider.applyHeaders(
                context.headers,
                attributeIncludeMetroRevision,
            )
        }
    }
}

/** The SetupRequest hook that runs a RequestInterceptor; hostProvider is an Optional<BackendHostProvider>. */
@Suppress("UNCHECKED_CAST")
internal fun configureRequestInterceptor(
    hostProvider: Optional<*>,
    appHeadersProvider: AppHeadersProvider,
): suspend (HttpRequestBuilder) -> Unit {
    val interceptor = RequestInterceptor(hostProvider as Optional<BackendHostProvider>, appHeadersProvider)
    return { request -> interceptor(request) }
}
