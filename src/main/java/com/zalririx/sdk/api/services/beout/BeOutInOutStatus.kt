package com.zalririx.sdk.api.services.beout

/**
 * Whether the server finds the user in the vehicle or out of it.
 */
@Suppress("EnumEntryName")
enum class BeOutInOutStatus {
    `in`,
    out
}
