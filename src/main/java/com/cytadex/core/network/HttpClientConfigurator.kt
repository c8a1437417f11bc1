package com.cytadex.core.network

import android.content.Context
import com.cytadex.core.network.auth.AuthProvider
import handlers.ResponseHandler
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpCallValidator
import io.ktor.client.plugins.HttpRedirect
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.cookies.HttpCookies
import java.util.Optional

internal class HttpClientConfigurator(
    private val optionalResponseHandler: Optional<*>,
    private val optionalRequestHandler: Optional<*>,
    private val interceptorConfig: AppHeadersProvider,
    private val authStore: AuthProvider,
    private val context: Context
) : Function1<HttpClientConfig<*>, Unit> {

    override fun invoke(httpConfig: HttpClientConfig<*>) {
        // Stops the default redirect handling, so the HttpRedirect plugin installed next with
        // RedirectConfigurator is the one that applies.
        httpConfig.followRedirects = false

        httpConfig.install(HttpRedirect, RedirectConfigurator())

        httpConfig.install(HttpTimeout, HttpTimeoutConfigurator())

        httpConfig.install(ContentEncoding, ContentEncodingConfigurator())

        httpConfig.install(HttpCookies)

        // An empty Optional gives null; a value of any other type fails this cast with
        // ClassCastException.
        val responseHandler = optionalResponseHandler.orElse(null) as ResponseHandler?

        httpConfig.expectSuccess = true

        httpConfig.install(HttpCallValidator, ResponseValidatorConfigurator(responseHandler))

        httpConfig.install(
            createClientPlugin(
                "RequestInterceptor",
                RequestInterceptorConfigurator(optionalRequestHandler, interceptorConfig)
            )
        )

        httpConfig.install(Auth, AuthPluginConfigurator(authStore))

        httpConfig.install(HttpCache, HttpCacheConfigurator(context))

        httpConfig.install(ContentNegotiation, ContentNegotiationConfigurator())

        // Installed last, after all the other plugins have been set up.
        httpConfig.install(Logging, LoggingConfigurator())
    }
}
