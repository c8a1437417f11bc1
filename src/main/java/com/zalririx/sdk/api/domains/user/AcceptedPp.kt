package com.zalririx.sdk.api.domains.user

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.InstantSerializer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Privacy Policy acceptance data.
 *
 * @property version Version identifier of the accepted privacy policy.
 * @property md5 MD5 hash of the accepted document.
 */
@Serializable
data class AcceptedPp private constructor(
    @Serializable(with = InstantSerializer::class)
    val acceptedAt: Instant,
    @SerialName("version")
    val version: String,
    @SerialName("md5")
    val md5: String
) {
    fun acceptedAt(): Instant = acceptedAt

    fun version(): String = version

    fun md5(): String = md5

    companion object {
        /**
         * The only public way to build one, since the constructor is private. No argument is
         * validated. The structure matches AcceptedGtcs.
         */
        @JvmStatic
        fun create(acceptedAt: Instant, version: String, md5: String): AcceptedPp =
            AcceptedPp(
                acceptedAt = acceptedAt,
                version = version,
                md5 = md5
            )
    }
}
