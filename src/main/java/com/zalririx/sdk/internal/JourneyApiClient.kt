package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback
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

    override suspend fun fetchTracker(id: TrackerId): z5.a_2<JourneyV3> {
        // Any Throwable from the suspend call, including network failures, becomes an error result
        // instead of propagating.
        val result = try {
            val response =
                api.getJourneyByTrackerId(id.value())

            z5.a_2.b_2(
                if (response.isSuccessful) {
                    z5.a_2.b_2(response.body())
                } else {
                    z5.a_2.a_3(ApiResultMapper.toErrorResponse(response))
                }
            )
        } catch (e: Throwable) {
            ae.f_2.q(e, e)
        }

        return z5.b_2.a(
            when (result) {
                is z5.a_2.b_2 -> z5.a_2.b_2(result.a)
                is z5.a_2.a_3 -> z5.a_2.a_3(ErrorResponseImpl(result.a as Throwable))
            }
        ).let {
            // A successful response with a null body is turned into an error with code 204 and
            // message "Empty body", so callers never receive a null journey.
            when (it) {
                is z5.a_2.b_2 ->
                    it.a?.let { data -> z5.a_2.b_2(data) }
                        ?: z5.a_2.a_3(ErrorResponseImpl(204, -1, "Empty body"))

                is z5.a_2.a_3 -> it
            }
        }
    }

    override fun fetchUrl(journeyId: String, callback: HttpCallback<JourneyV3>) {
        api.getJourney(journeyId).enqueue(callback)
    }

    override fun fetchPage(page: Page, callback: PagedHttpCallback) {
        // Retrofit leaves out a null query parameter, so the first page is requested without an
        // after cursor.
        api.getJourneys(page.items(), page.after()).enqueue(callback)
    }

    interface JourneyApi {
        /**
         * With a Response return type, Retrofit reports HTTP error statuses as unsuccessful
         * responses rather than exceptions.
         */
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
