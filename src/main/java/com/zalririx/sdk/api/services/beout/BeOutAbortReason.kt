package com.zalririx.sdk.api.services.beout

/**
 * Who called off a planned be-out: the SDK, when the user is back in the vehicle or the journey
 * ends, or the user.
 */
@Suppress("EnumEntryName")
enum class BeOutAbortReason {
    systemInitiated,
    userInitiated
}
