/*
 * Holds an image ticket as a serializable class that encodes under the name "image" when
 * serialized polymorphically, and exposes its values through the ImageTicketData accessors. Each
 * accessor returns its constructor value unchanged.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.ImageTicketData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Rest representation of [ImageTicketData]
 */
@Serializable
@SerialName("image")
internal data class ImageTicketDataRest(
    val mimeType: String,
    val data: String,
    val userData: UserDataRest,
    // The wire name spells "checkin" in lower case
    @SerialName("checkinStationName")
    val checkInStationName: String?,
) : ImageTicketData {

    override fun mimeType(): String = mimeType

    override fun data(): String = data

    /**
     * Narrows the return type to UserDataRest, so internal callers get the serializable type
     * without a cast.
     */
    override fun userData(): UserDataRest = userData

    override fun checkInStationName(): String? = checkInStationName

    /**
     * Encoded as a nested object under userData; dateOfBirth stays a plain string with no date
     * parsing.
     */
    @Serializable
    data class UserDataRest(
        val firstName: String,
        val lastName: String,
        val dateOfBirth: String
    ) : ImageTicketData.UserData {

        override fun firstName(): String = firstName

        override fun lastName(): String = lastName

        override fun dateOfBirth(): String = dateOfBirth
    }
}
