package com.cytadex.core.network

import com.cytadex.core.model.network.MetroIdMismatchException
import com.cytadex.core.model.network.MetroRevisionMismatchException
import com.cytadex.core.model.network.UnauthorizedException
import http.StatusCode
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.statement.request
import java.io.IOException
import request.ClientCall

internal class ResponseValidation(
    private val requestExceptionHandler: (suspend (Throwable, ClientCall) -> Unit)?,
) {
    /**
     * Only ClientRequestException is mapped. Any other error returns without throwing or calling
     * the handler.
     */
    suspend fun validate(
        error: Throwable,
        call: ClientCall,
    ) {
        if (error is ClientRequestException) {
            val response = error.response
            val status = response.status.value
            // Maps statuses 401, 416, 412 and 424 to typed IOExceptions. Any other status returns
            // unchanged.
            val exception: IOException = when (status) {
                StatusCode.Unauthorized.value ->
                    UnauthorizedException()
                416 -> {
                    // The client's own metro id comes from the sent request's header, not the
                    // response.
                    val clientMetroId =
                        response.request.headers["Metro-Revision-Metro-Id"]?.ifEmpty { null }
                            ?: throw IOException("Client metro metro id without metro id header")
                    val metroId = response.headers["Metro-Revision-Metro-Id"]?.ifEmpty { null }
                        ?: throw IOException("Got metro id mismatch error without metro id header")
                    MetroIdMismatchException(
                        clientMetroId = clientMetroId,
                        metroId = metroId,
                    )
                }
                412 -> {
                    // Both 412 headers must be present and non-empty, or a plain IOException is
                    // thrown.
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
            // The handler runs before the throw, so it sees every mapped exception.
            requestExceptionHandler?.invoke(exception, call)
            throw exception
        }
    }
}
