/*
 * Turns each CompanionService operation into a Retrofit call and an ApiResult. call yields the raw
 * body or an error response, and companion then maps a single CompanionRest through the mapper.
 * The list endpoint returns a raw ResponseBody, which is decoded here with the SDK's Json instance
 * and JourneyLegSerializer over CompanionRest before the mapper's nulls are dropped.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.companion.Companion
import com.zalririx.sdk.api.domains.companion.CompanionDraft
import com.zalririx.sdk.internal.adapters.https.model.CompanionRest
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.UpdateCompanionRest
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The user's companions at `v2/users/me/companions` (the first commit names no path for them, so
 * these are this build's). A new companion is stored under an id made here, as the body that
 * stores a companion always carries one; a list skips the companions this SDK can't decode.
 */
internal class CompanionRemoteDataSourceImpl(
    authorized: Retrofit,
    private val mapper: CompanionDtoMapper,
) : CompanionService {

    private val api = authorized.create(CompanionApi::class.java)

    override suspend fun fetchCompanion(companionId: String): ApiResult<Companion, ErrorResponseInternal> =
        companion { api.getCompanion(companionId) }

    override suspend fun deleteCompanion(companionId: String): ApiResult<Unit, ErrorResponseInternal> =
        call { api.deleteCompanion(companionId) }.map { }

    override suspend fun fetchCompanions(): ApiResult<List<Companion>, ErrorResponseInternal> =
        call { api.getCompanions() }.map { body ->
            JsonConverterFactoryProvider.json().decodeFromString(JourneyLegSerializer(CompanionRest.serializer()), body.string())
                .mapNotNull { mapper.toCompanion(it) }
        }

    /**
     * A fresh random UUID is made on every call, so resubmitting the same draft sends a different
     * id.
     */
    override suspend fun submitCompanion(draft: CompanionDraft): ApiResult<Companion, ErrorResponseInternal> =
        companion { api.postCompanion(mapper.toRest(UUID.randomUUID().toString(), draft)) }

    /**
     * The same id goes both into the path and into the body.
     */
    override suspend fun updateCompanion(id: String, draft: CompanionDraft): ApiResult<Companion, ErrorResponseInternal> =
        companion { api.putCompanion(id, mapper.toRest(id, draft)) }

    private suspend fun companion(request: suspend () -> Response<CompanionRest>): ApiResult<Companion, ErrorResponseInternal> =
        when (val result = call(request)) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> mapper.toCompanion(result.value)?.let { ApiResult.Success(it) }
                ?: ApiResult.Failure(ErrorResponseImpl(IllegalStateException("unknown companion type")))
        }

    private suspend fun <T> call(request: suspend () -> Response<T>): ApiResult<T, ErrorResponseInternal> =
        try {
            val response = request()
            if (response.isSuccessful) {
                // The body is cast to T without a check and passed on as Retrofit's converter
                // produced it.
                @Suppress("UNCHECKED_CAST")
                ApiResult.Success(response.body() as T)
            } else {
                ApiResult.Failure(ApiResultMapper.toErrorResponse(response))
            }
        } catch (e: CancellationException) {
            // Rethrowing lets the calling coroutine be cancelled instead of receiving a failure
            // result.
            throw e
        } catch (e: Exception) {
            // Only Exception subclasses become failures; an Error propagates to the caller.
            ApiResult.Failure(ErrorResponseImpl(e))
        }

    private interface CompanionApi {
        @GET("v2/users/me/companions")
        suspend fun getCompanions(): Response<ResponseBody>

        @GET("v2/users/me/companions/{id}")
        suspend fun getCompanion(@Path("id") id: String): Response<CompanionRest>

        @POST("v2/users/me/companions")
        suspend fun postCompanion(@Body companion: UpdateCompanionRest): Response<CompanionRest>

        @PUT("v2/users/me/companions/{id}")
        suspend fun putCompanion(@Path("id") id: String, @Body companion: UpdateCompanionRest): Response<CompanionRest>

        @DELETE("v2/users/me/companions/{id}")
        suspend fun deleteCompanion(@Path("id") id: String): Response<ResponseBody>
    }
}
