package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.domains.telemetry.TelemetryEvent
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import kotlinx.serialization.encodeToString

/**
 * Uploads telemetry events in one batch ([TelemetryEventsPayload]) to `v2/users/me/telemetry` (the
 * first commit names no path for it, so this path is this build's); each event's details go as a
 * JSON object in its `data`.
 */
internal class TelemetryHttpAdapterImpl(authorized: Retrofit) : ListFetcher {
    private val api = authorized.create(TelemetryApi::class.java)

    override suspend fun fetch(list: List<TelemetryEvent>): ApiResult<Unit, ErrorResponseInternal> =
        try {
            val response = api.postEvents(TelemetryEventsPayload(list.map {
                TelemetryEventRest(it.type.name, it.timestamp, JsonConverterFactoryProvider.json().encodeToString(it.data))
            }))
            if (response.isSuccessful) ApiResult.Success(Unit) else ApiResult.Failure(ApiResultMapper.toErrorResponse(response))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResult.Failure(ErrorResponseImpl(e))
        }

    private interface TelemetryApi {
        @POST("v2/users/me/telemetry")
        suspend fun postEvents(@Body events: TelemetryEventsPayload): Response<ResponseBody>
    }
}
