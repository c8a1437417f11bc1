package com.cytadex.core.network

import io.ktor.client.plugins.HttpRedirectConfig

/**
 * Configures the HttpRedirect plugin that HttpClientConfigurator installs in place of the engine's
 * own redirect handling; the plugin's defaults (redirects of GET and HEAD only, no HTTPS to HTTP
 * downgrade) are kept.
 */
internal class RedirectConfigurator : Function1<HttpRedirectConfig, Unit> {
    override fun invoke(config: HttpRedirectConfig) {
        config.checkHttpMethod = true
        config.allowHttpsDowngrade = false
    }
}
