/*
 * Sets up the "RequestInterceptor" plugin. Its hook is built by configureRequestInterceptor from
 * the optional handler and the header provider. It runs at SetupRequest, before each request is
 * prepared for sending.
 */
package com.cytadex.core.network

import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.SetupRequest
import java.util.Optional

public class RequestInterceptorConfigurator(
    private val optionalHandler: Optional<*>,
    private val config: AppHeadersProvider
) : Function1<ClientPluginBuilder<Unit>, Unit> {

    override fun invoke(builder: ClientPluginBuilder<Unit>) {
        builder.on(
            SetupRequest, configureRequestInterceptor(
                optionalHandler,
                config
            )
        )
    }
}
