package com.cytadex.core.network

import android.content.Context
import androidx.room.j0_2
import androidx.room.l0_2
import androidx.room.u_2
import app.braze.bridge.SwitchFunction1
import com.google.maps.android.compose.SwitchLambda1
import com.google.maps.android.compose.n1_2
import com.cytadex.core.network.auth.AuthProvider
import handlers.ResponseHandler
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpCallValidator
import io.ktor.client.plugins.HttpRedirect
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.client.plugins.compression.ContentEncodingConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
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

        httpConfig.install(HttpTimeout, SwitchLambda1(3) as HttpTimeoutConfig.() -> Unit)

        httpConfig.install(ContentEncoding, j0_2(7) as ContentEncodingConfig.() -> Unit)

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

        httpConfig.install(Auth, u_2(authStore, 7) as AuthConfig.() -> Unit)

        httpConfig.install(HttpCache, SwitchFunction1(context, 3) as HttpCache.Config.() -> Unit)

        httpConfig.install(ContentNegotiation, n1_2(2) as ContentNegotiationConfig.() -> Unit)

        // Installed last, after all the other plugins have been set up.
        httpConfig.install(Logging, l0_2(2) as Logging.Config2.() -> Unit)
    }
}
