package com.zalririx.sdk.api.domains.user

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.InstantSerializer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * General Terms and Conditions acceptance data.
 *
 * @property version Version identifier of the accepted general terms and conditions.
 * @property md5 MD5 hash of the accepted document.
 */
@Serializable
data class AcceptedGtcs private constructor(
    @Serializable(with = InstantSerializer::class)
    val acceptedAt: Instant,
    @SerialName("version")
    val version: String,
    @SerialName("md5")
    val md5: String
) {
    /**
     * Method-style accessors sit alongside the properties. acceptedAt has no SerialName, so its
     * serialized key is the property name.
     */
    fun acceptedAt(): Instant = acceptedAt

    fun version(): String = version

    fun md5(): String = md5

    companion object {
        /**
         * The constructor is private, so this is the only public way to build one. It does not
         * check the version or md5.
         */
        @JvmStatic
        fun create(acceptedAt: Instant, version: String, md5: String): AcceptedGtcs =
            AcceptedGtcs(
                acceptedAt = acceptedAt,
                version = version,
                md5 = md5
            )
    }
}
