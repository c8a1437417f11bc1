/*
 * Applied as a function to a Ktor HttpClientConfig, it installs the client's plugins: redirects,
 * timeouts, compression, cookies, response validation, a request interceptor, auth, on-disk
 * caching, content negotiation and logging. The two Optional handlers are unwrapped in different
 * ways. The response handler is cast to ResponseHandler and may be null. The request handler is
 * passed as is to RequestInterceptorConfigurator. The auth store and the Android context feed the
 * Auth provider and the cache directories.
 */
package com.cytadex.core.network

import android.content.Context
import com.cytadex.core.network.auth.AuthProvider
import com.cytadex.core.network.auth.CustomAuthProvider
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
import io.ktor.client.plugins.cache.storage.FileStorage
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.client.plugins.compression.ContentEncodingConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import io.ktor.serialization.kotlinx.json.DefaultJson
import java.io.File
import java.util.Optional
import org.apache.thrift.protocol.TBinaryProtocol
import org.apache.thrift.protocol.TCompactProtocol

internal class HttpClientConfigurator(
    private val optionalResponseHandler: Optional<*>,
    private val optionalRequestHandler: Optional<*>,
    private val interceptorConfig: AppHeadersProvider,
    private val authStore: AuthProvider,
    private val context: Context
) : Function1<HttpClientConfig<*>, Unit> {

    override fun invoke(httpConfig: HttpClientConfig<*>) {
        // Turns off the client's default redirect following. Redirects are then governed by the
        // HttpRedirect install below, using RedirectConfigurator's settings.
        httpConfig.followRedirects = false

        httpConfig.install(HttpRedirect, RedirectConfigurator())

        httpConfig.install(HttpTimeout) {
            // Gives up after 2.5 s if the connection is not made, and after 20 s of socket
            // inactivity.
            connectTimeoutMillis = 2500L
            socketTimeoutMillis = 20000L
        }

        // gzip (quality 1.0) ranks before deflate (0.5).
        httpConfig.install(ContentEncoding) {
            gzip(1.0f)
            deflate(0.5f)
        }

        httpConfig.install(HttpCookies)

        // The Optional must be empty or hold a ResponseHandler, or this cast throws. An empty
        // Optional gives null.
        val responseHandler = optionalResponseHandler.orElse(null) as ResponseHandler?

        httpConfig.expectSuccess = true

        httpConfig.install(HttpCallValidator, ResponseValidatorConfigurator(responseHandler))

        httpConfig.install(
            createClientPlugin(
                "RequestInterceptor",
                RequestInterceptorConfigurator(optionalRequestHandler, interceptorConfig)
            )
        )

        // Uses one auth provider, backed by authStore.
        httpConfig.install(Auth) { providers.add(CustomAuthProvider(authStore)) }

        // Public and private cacheable responses are stored in two separate directories under the
        // app's cache dir.
        httpConfig.install(HttpCache) {
            publicStorage(FileStorage(File(context.cacheDir, "http-public-cache")))
            privateStorage(FileStorage(File(context.cacheDir, "http-cache")))
        }

        // Thrift bodies in the compact protocol as "application/octet", in the binary protocol as any
        // other type, and JSON.
        httpConfig.install(ContentNegotiation) {
            register(octetStream, ThriftSerializationConverter { TCompactProtocol(it) })
            register(anyType, ThriftSerializationConverter { TBinaryProtocol(it) })
            register(ContentType.Application.Json, KotlinxSerializationConverter(DefaultJson))
        }

        // The values of these two headers are logged as "***" rather than in full.
        httpConfig.install(Logging) {
            headerNames.add("Authorization")
            headerNames.add("Access-Token")
        }
    }
}
