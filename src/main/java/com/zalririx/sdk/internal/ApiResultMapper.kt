package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import kotlinx.serialization.builtins.nullable
import retrofit2.Response

/**
 * Maps Retrofit replies to the SDK's results.
 */
object ApiResultMapper {

    /**
     * Decodes the error body the server sent; a missing or unreadable body gives the reply's own
     * status and message with code -1.
     */
    @JvmStatic
    fun toErrorResponse(response: Response<*>): ErrorResponseImpl =
        runCatching {
            response.errorBody()?.string()?.let {
                JsonConverterFactoryProvider.json().decodeFromString(ErrorResponseImpl.serializer().nullable, it)
            }
        }.getOrNull() ?: ErrorResponseImpl(status = response.code(), code = -1, message = response.message())

    @JvmStatic
    fun plusDuration(instant: Instant, duration: Duration): Instant = instant.add(duration)
}
