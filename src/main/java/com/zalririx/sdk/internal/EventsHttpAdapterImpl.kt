/*
 * Turns each call into one POST through a Retrofit interface and maps the outcome to ApiResult: a
 * successful response becomes Success(Unit), any other response the mapper's error, and a thrown
 * exception a failure wrapping it. The close call builds a single user close event, stamped by the
 * server clock, and sends it down the same events path as ordinary events.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.CloseEvent
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Posts a tracker's events, stamped by the server clock, to `v2/users/me/trackers/<id>/events`, and a
 * closed tracker's late events to `.../lateEvents`. The SDK module also hands it the tracking token's
 * store and the telemetry; the first commit names no header or event for either, so neither is used yet.
 */
internal class EventsHttpAdapterImpl(
    authorized: Retrofit,
    private val serverClock: ServerClock,
    private val trackingTokenStorage: ConfigFetcher? = null,
    private val telemetryService: TelemetryService? = null,
) : EventsHttpAdapter {
    /**
     * Retrofit builds the EventsApi implementation once, from the authorized instance passed in.
     */
    private val api = authorized.create(EventsApi::class.java)

    /**
     * Posts a one-element list, so the close reaches the server as an ordinary event on the events
     * endpoint.
     */
    override suspend fun getAllTrackerEvents(trackerId: TrackerId): ApiResult<Unit, ErrorResponseInternal> =
        sendEvents(trackerId, listOf(CloseEvent(TrackingEventSource.USER, serverClock.now())))

    override suspend fun sendEvents(trackerId: TrackerId, events: List<TrackingEvent>): ApiResult<Unit, ErrorResponseInternal> =
        send { api.postEvents(trackerId.value(), events) }

    override suspend fun sendLateEvents(trackerId: TrackerId, events: List<TrackingEvent>): ApiResult<Unit, ErrorResponseInternal> =
        send { api.postLateEvents(trackerId.value(), events) }

    private suspend fun send(post: suspend () -> Response<ResponseBody>): ApiResult<Unit, ErrorResponseInternal> =
        try {
            val response = post()
            if (response.isSuccessful) ApiResult.Success(Unit) else ApiResult.Failure(ApiResultMapper.toErrorResponse(response))
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the catch-all so that a cancelled coroutine stops
            // instead of reporting a failed send.
            throw e
        } catch (e: Exception) {
            // Any other exception, such as a network failure, becomes a Failure rather than
            // escaping the suspend call.
            ApiResult.Failure(ErrorResponseImpl(e))
        }

    interface EventsApi {
        @POST("v2/users/me/trackers/{trackerId}/events")
        suspend fun postEvents(@Path("trackerId") trackerId: String, @Body events: List<@JvmSuppressWildcards TrackingEvent>): Response<ResponseBody>

        @POST("v2/users/me/trackers/{trackerId}/lateEvents")
        suspend fun postLateEvents(@Path("trackerId") trackerId: String, @Body events: List<@JvmSuppressWildcards TrackingEvent>): Response<ResponseBody>
    }
}
