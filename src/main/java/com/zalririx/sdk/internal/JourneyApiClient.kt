/*
 * Adapts a Retrofit journey API to RemoteApi. fetchTracker is a suspend call that turns every
 * outcome except cancellation into an ApiResult. fetchUrl and fetchPage only enqueue asynchronous
 * Retrofit calls and leave success and failure handling to the callbacks passed in.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal class JourneyApiClient(authorized: Retrofit) :
    RemoteApi {
    private val api =
        authorized.create(JourneyApi::class.java)

    override suspend fun fetchTracker(id: TrackerId): ApiResult<JourneyV3, ErrorResponseImpl> {
        // Any Throwable from the suspend call other than cancellation, including network failures, becomes an error result
        // instead of propagating.
        val result = try {
            val response =
                api.getJourneyByTrackerId(id.value())

            // The HTTP outcome sits inside an outer Success, so the outer layer only records
            // whether the call threw; the when below keeps that layer, wraps thrown errors in
            // ErrorResponseImpl, and flatten then merges the two layers.
            ApiResult.Success(
                if (response.isSuccessful) {
                    ApiResult.Success(response.body())
                } else {
                    // Non-2xx responses become error results through ApiResultMapper, not
                    // exceptions.
                    ApiResult.Failure(ApiResultMapper.toErrorResponse(response))
                }
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still stops the caller; the Throwable catch below
            // would otherwise swallow it.
            throw e
        } catch (e: Throwable) {
            ApiResult.Failure(e)
        }

        return (
            when (result) {
                is ApiResult.Success -> ApiResult.Success(result.value)
                is ApiResult.Failure -> ApiResult.Failure(ErrorResponseImpl(result.error as Throwable))
            }
        ).flatten().let {
            // A successful response with a null body, for example an HTTP 204, becomes a Failure
            // built with 204, -1 and "Empty body", so callers never get a null journey.
            when (it) {
                is ApiResult.Success ->
                    it.value?.let { data -> ApiResult.Success(data) }
                        ?: ApiResult.Failure(ErrorResponseImpl(204, -1, "Empty body"))

                is ApiResult.Failure -> it
            }
        }
    }

    override fun fetchUrl(journeyId: String, callback: HttpCallback<JourneyV3>) {
        api.getJourney(journeyId).enqueue(callback)
    }

    override fun fetchPage(page: Page, callback: PagedHttpCallback<JourneyV3>) {
        // Retrofit leaves out a null @Query value, so a page whose after() is null sends only the
        // items parameter.
        api.getJourneys(page.items(), page.after()).enqueue(callback)
    }

    interface JourneyApi {
        @GET("v3/users/me/journeyByTrackerId/{trackerId}")
        suspend fun getJourneyByTrackerId(@Path("trackerId") trackerId: String):
            Response<JourneyV3>

        @GET("v3/users/me/journeys")
        fun getJourneys(
            @Query("items") items: Int,
            @Query("after") after: String?
        ):
            Call<List<JourneyV3>>

        @GET("v3/users/me/journeys/{journeyId}")
        fun getJourney(@Path("journeyId") journeyId: String):
            Call<JourneyV3>
    }
}
