/*
 * Ticket data paired with its MIME type, the holder's name and birth date, and an optional station
 * name.
 */
package com.zalririx.sdk.api.services.tracking.domain

interface ImageTicketData {
    fun mimeType(): String
    fun data(): String
    fun userData(): UserData
    fun checkInStationName(): String?

    interface UserData {
        fun firstName(): String
        fun lastName(): String
        fun dateOfBirth(): String
    }
}
