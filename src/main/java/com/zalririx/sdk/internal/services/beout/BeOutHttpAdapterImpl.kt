package com.zalririx.sdk.internal.services.beout

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.beout.BeOutInOutStatus
import com.zalririx.sdk.api.services.beout.BeOutNotificationPayload
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.InstantSerializer2
import com.zalririx.sdk.internal.domains.InstantRest
import kotlinx.serialization.Serializable
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The be-out status of a tracker at `v2/users/me/trackers/<id>/beOut` (the first commit names no
 * path for it, so this path is this build's); a failed call throws.
 */
internal class BeOutHttpAdapterImpl(authorized: Retrofit) : BeOutHttpAdapter {

    private val api = authorized.create(BeOutApi::class.java)

    override suspend fun fetchStatus(trackerId: String): BeOutNotificationPayload =
        api.getBeOutStatus(trackerId).let {
            BeOutNotificationPayload(TrackerId.create(trackerId), it.status, it.updatedAt, Duration.ofMillis(it.countdownDuration))
        }

    private interface BeOutApi {
        @GET("v2/users/me/trackers/{trackerId}/beOut")
        suspend fun getBeOutStatus(@Path("trackerId") trackerId: String): BeOutStatusRest
    }

    /** The status as of [updatedAt]; [countdownDuration] in milliseconds. */
    @Serializable
    private data class BeOutStatusRest(
        val status: BeOutInOutStatus,
        @Serializable(with = InstantSerializer2::class) val updatedAt: InstantRest,
        val countdownDuration: Long = 0L
    )
}
