/*
 * Turns an error response into a UserRequestError by decoding its body as a Thrift MVErrorMessage
 * and copying its code, title and text. Thrift failures during decoding are rethrown wrapped in
 * IOException. Other exceptions pass through unchanged.
 */
package com.cytadex.core.network

import com.cytadex.core.model.network.UserRequestError
import com.tranzmate.cytadex.protocol.common.MVErrorMessage
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import java.io.IOException
import org.apache.thrift.TException
import org.apache.thrift.transport.TTransportException

abstract class NetworkModule {
    companion object {
        @Throws(IOException::class)
        suspend fun parseUserError(response: HttpResponse): UserRequestError {
            try {
                val errorMessage = response.body<MVErrorMessage>()
                return UserRequestError(errorMessage.code, errorMessage.title, errorMessage.text)
            } catch (e: TTransportException) {
                // TTransportException is itself a TException, so both branches have the same
                // outcome.
                throw IOException(e)
            } catch (e: TException) {
                throw IOException(e)
            }
        }
    }
}
