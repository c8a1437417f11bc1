/*
 * Routes all three station requests through one helper. The helper turns an error reply into the
 * server's error, a successful reply with no body into a failure, and any thrown error into a
 * failure. It rethrows coroutine cancellation.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.domains.StationRest
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The stations from the SDK server: all of them (`v2/stations`), those near a position
 * (`v2/stations/nearby`) and those whose name or id matches a query (`v2/stations/search`, a page at a
 * time); the first commit names no paths for them, so these are this build's. A user with additional
 * communities asks for their stations too (`additionalCommunities=true`).
 */
internal class StationHttpAdapterImpl(retrofit: Retrofit) : StationHttpAdapter {
    private val api = retrofit.create(StationApi::class.java)

    override suspend fun fetchAllStations(): ApiResult<List<Station>, ErrorResponseInternal> =
        call { api.getStations() }

    override suspend fun fetchNearbyStations(location: GeoJsonPoint, radiusMeters: AdditionalCommunityFlag): ApiResult<List<Station>, ErrorResponseInternal> =
        call { api.getNearbyStations(location.coordinates()[0], location.coordinates()[1], radiusMeters.trueOrNull()) }

    override suspend fun searchStations(query: String, page: Int, limit: Int, viewModel: AdditionalCommunityFlag): ApiResult<List<Station>, ErrorResponseInternal> =
        call { api.searchStations(query, page, limit, viewModel.trueOrNull()) }

    private suspend fun call(request: suspend () -> Response<List<StationRest>>): ApiResult<List<Station>, ErrorResponseInternal> = try {
        val response = request()
        val stations = response.body()
        // The status is checked before the body. An error reply has a null body(), so it maps to
        // the server's error rather than to the empty-body failure.
        when {
            !response.isSuccessful -> ApiResult.Failure(ApiResultMapper.toErrorResponse(response))
            // A successful reply whose body is absent, such as an HTTP 204, becomes a failure
            // built with 204, -1 and "Empty body".
            stations == null -> ApiResult.Failure(ErrorResponseImpl(204, -1, "Empty body"))
            else -> ApiResult.Success(stations)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the caller's coroutine stops. Without this, the catch-all
        // below would turn it into a failure result.
        throw e
    } catch (e: Throwable) {
        // Any other thrown error, such as a network failure or a body that fails to convert,
        // becomes a failure built from the exception.
        ApiResult.Failure(ErrorResponseImpl(e))
    }

    interface StationApi {
        @GET("v2/stations")
        suspend fun getStations(): Response<List<StationRest>>

        @GET("v2/stations/nearby")
        suspend fun getNearbyStations(
            @Query("longitude") longitude: Double,
            @Query("latitude") latitude: Double,
            @Query("additionalCommunities") additionalCommunities: Boolean?
        ): Response<List<StationRest>>

        @GET("v2/stations/search")
        suspend fun searchStations(
            @Query("query") query: String,
            @Query("page") page: Int,
            @Query("limit") limit: Int,
            @Query("additionalCommunities") additionalCommunities: Boolean?
        ): Response<List<StationRest>>
    }
}
