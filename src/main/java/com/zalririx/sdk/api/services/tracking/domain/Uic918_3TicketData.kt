/*
 * Carries the same holder fields as ImageTicketData, but its data comes without a MIME type.
 */
package com.zalririx.sdk.api.services.tracking.domain

interface Uic918_3TicketData {
    fun data(): String
    fun userData(): UserData
    fun checkInStationName(): String?

    interface UserData {
        fun firstName(): String
        fun lastName(): String
        fun dateOfBirth(): String
    }
}
