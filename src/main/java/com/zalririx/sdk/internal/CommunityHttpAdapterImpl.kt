/*
 * Wraps three Retrofit endpoints under v2/communities/{communityId} and sends each one through
 * call, which turns every outcome into an ApiResult. The extent is requested with GET for its
 * GeoJSON body, or with HEAD for its headers alone, so its modification time can be read without
 * the body.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.domains.FeatureCollection
import com.zalririx.sdk.internal.domains.TrackingParameters
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.Path

/**
 * A community's tracking parameters and tracking extent from the server: [load] gets the extent,
 * [save] the time the server's extent last changed (its Last-Modified header).
 */
internal class CommunityHttpAdapterImpl(retrofit: Retrofit) : CommunityHttpAdapter {
    private val api = retrofit.create(CommunityApi::class.java)

    override suspend fun load(communityId: CommunityId): ApiResult<FeatureCollection, ErrorResponseInternal> =
        call({ api.getExtent(communityId.value()) }) { it.body() }

    override suspend fun save(communityId: CommunityId): ApiResult<Instant, ErrorResponseInternal> =
        call({ api.getExtentHeaders(communityId.value()) }) { response ->
            response.headers()["Last-Modified"]?.let { Instant.ofEpochMilli(HttpDateParser.parse(it).time) }
        }

    override suspend fun loadTrackingParameters(communityId: CommunityId): ApiResult<TrackingParameters, ErrorResponseInternal> =
        call({ api.getTrackingParameters(communityId.value()) }) { it.body() }

    /** A failed call, an error reply or a reply without what [read] takes from it gives the error. */
    private suspend fun <T, R> call(
        request: suspend () -> Response<T>,
        read: (Response<T>) -> R?
    ): ApiResult<R, ErrorResponseInternal> = try {
        val response = request()
        // read runs only for successful replies and runs inside the try, so anything it throws
        // also becomes a failure.
        val value = if (response.isSuccessful) read(response) else null
        when {
            !response.isSuccessful -> ApiResult.Failure(ApiResultMapper.toErrorResponse(response))
            // A successful reply with no value is reported with code 204, -1 and "Empty body". For
            // example, a 200 HEAD reply that lacks Last-Modified.
            value == null -> ApiResult.Failure(ErrorResponseImpl(204, -1, "Empty body"))
            else -> ApiResult.Success(value)
        }
    } catch (e: CancellationException) {
        // Rethrowing lets the calling coroutine be cancelled instead of receiving a failure
        // result.
        throw e
    } catch (e: Throwable) {
        // Every other Throwable, such as a network or conversion exception thrown by Retrofit,
        // becomes a failure that wraps it.
        ApiResult.Failure(ErrorResponseImpl(e))
    }

    interface CommunityApi {
        @GET("v2/communities/{communityId}/trackingParameters")
        suspend fun getTrackingParameters(@Path("communityId") communityId: String): Response<TrackingParameters>

        @GET("v2/communities/{communityId}/extent")
        suspend fun getExtent(@Path("communityId") communityId: String): Response<FeatureCollection>

        @HEAD("v2/communities/{communityId}/extent")
        suspend fun getExtentHeaders(@Path("communityId") communityId: String): Response<Void>
    }
}
