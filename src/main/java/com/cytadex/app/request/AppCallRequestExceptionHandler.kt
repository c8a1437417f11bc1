package com.cytadex.app.request

import handlers.ResponseHandler
import io.ktor.client.request.HttpRequest
import javax.inject.Provider

/**
 * The HTTP client's handler of typed request errors: hands each to the user handler, then to the
 * metro revision handler. Both are built on the first error, after the client exists.
 */
class AppCallRequestExceptionHandler(
    private val userRequestExceptionHandler: Provider<*>,
    private val metroRevisionRequestExceptionHandler: Provider<*>,
) : suspend (Throwable, HttpRequest) -> Unit {

    override suspend fun invoke(error: Throwable, request: HttpRequest) {
        (userRequestExceptionHandler.get() as ResponseHandler).invoke(error, request)
        (metroRevisionRequestExceptionHandler.get() as ResponseHandler).invoke(error, request)
    }
}
