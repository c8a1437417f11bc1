/*
 * Gives HttpCallValidator a response-exception handler built from the possibly null
 * ResponseHandler. With expectSuccess on, the handler receives each failed call together with its
 * request.
 */
package com.cytadex.core.network

import handlers.ResponseHandler
import io.ktor.client.plugins.HttpCallValidatorConfig

internal class ResponseValidatorConfigurator(
    private val handler: ResponseHandler?
) : Function1<HttpCallValidatorConfig, Unit> {

    override fun invoke(validator: HttpCallValidatorConfig) {
        validator.handleResponseExceptionWithRequest(configureResponseValidation(handler))
    }
}
