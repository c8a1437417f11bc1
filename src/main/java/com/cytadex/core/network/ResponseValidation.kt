/*
 * Turns failed responses from the server into typed IOExceptions. Only a ClientRequestException is
 * examined. Status 401 becomes UnauthorizedException. Status 416 becomes a metro id mismatch that
 * compares the id the client sent with the id the server returned. Status 412 becomes a revision
 * mismatch built from response headers. Status 424 becomes the parsed user error. Any other
 * status, or any other error type, returns without throwing. configureResponseValidation wraps one
 * instance as the suspend callback.
 */
package com.cytadex.core.network

import com.cytadex.core.model.network.MetroIdMismatchException
import com.cytadex.core.model.network.MetroRevisionMismatchException
import com.cytadex.core.model.network.UnauthorizedException
import handlers.ResponseHandler
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.HttpRequest
import io.ktor.client.statement.request
import io.ktor.http.HttpStatusCode
import java.io.IOException

internal class ResponseValidation(
    private val requestExceptionHandler: (suspend (Throwable, HttpRequest) -> Unit)?,
) {
    suspend fun validate(
        error: Throwable,
        call: HttpRequest,
    ) {
        if (error is ClientRequestException) {
            val response = error.response
            val status = response.status.value
            // Every mapped status must yield an IOException, so parseUserError's result has to be
            // one as well.
            val exception: IOException = when (status) {
                HttpStatusCode.Unauthorized.value ->
                    UnauthorizedException()
                416 -> {
                    // ifEmpty turns an empty header into null, so an empty value also ends in a
                    // plain IOException rather than a mismatch exception.
                    val clientMetroId =
                        response.request.headers["Metro-Revision-Metro-Id"]?.ifEmpty { null }
                            ?: throw IOException("Client metro metro id without metro id header")
                    // For 416, the client's id comes from the request headers and the server's id
                    // from the response headers, and both use the same header name.
                    val metroId = response.headers["Metro-Revision-Metro-Id"]?.ifEmpty { null }
                        ?: throw IOException("Got metro id mismatch error without metro id header")
                    MetroIdMismatchException(
                        clientMetroId = clientMetroId,
                        metroId = metroId,
                    )
                }
                412 -> {
                    val metroId = response.headers["Metro-Revision-Metro-Id"]?.ifEmpty { null }
                        ?: throw IOException("Got metro revision mismatch error without metro id header")
                    val metroRevision = response.headers["Metro-Revision-Number"]?.ifEmpty { null }
                        ?: throw IOException("Got metro revision mismatch error without metro revision header")
                    MetroRevisionMismatchException(
                        metroId = metroId,
                        metroRevision = metroRevision,
                    )
                }
                424 -> {
                    NetworkModule.parseUserError(response)
                }
                else ->
                    return
            }
            // The handler sees the exception before it is thrown; if the handler throws, its
            // exception propagates instead.
            requestExceptionHandler?.invoke(exception, call)
            throw exception
        }
    }
}

/** The exception handler that turns the server's error statuses into typed errors. */
internal fun configureResponseValidation(handler: ResponseHandler?): suspend (Throwable, HttpRequest) -> Unit {
    val validation = ResponseValidation(handler)
    return { error, request -> validation.validate(error, request) }
}
