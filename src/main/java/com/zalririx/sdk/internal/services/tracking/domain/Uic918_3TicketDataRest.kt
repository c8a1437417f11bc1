/*
 * Maps a JSON ticket payload to properties with kotlinx.serialization and exposes it through the
 * public Uic918_3TicketData interface, whose accessors return the stored fields unchanged,
 * including the nested user data.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.Uic918_3TicketData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name "uic918_3" is the type's identifier when it is serialized
 * polymorphically.
 */
@Serializable
@SerialName("uic918_3")
data class Uic918_3TicketDataRest(
    @SerialName("data") val data: String,
    @SerialName("userData") val userData: UserDataRest,
    @SerialName("checkinStationName") val checkInStationName: String?
) : Uic918_3TicketData {

    override fun data(): String = data

    override fun userData(): Uic918_3TicketData.UserData = userData

    /**
     * Returns null when the payload carries a null station name.
     */
    override fun checkInStationName(): String? = checkInStationName

    /**
     * All three fields are required non-null strings, and the date of birth is kept as raw text.
     */
    @Serializable
    data class UserDataRest(
        @SerialName("firstName") val firstName: String,
        @SerialName("lastName") val lastName: String,
        @SerialName("dateOfBirth") val dateOfBirth: String
    ) : Uic918_3TicketData.UserData {

        override fun firstName(): String = firstName

        override fun lastName(): String = lastName

        override fun dateOfBirth(): String = dateOfBirth
    }
}
