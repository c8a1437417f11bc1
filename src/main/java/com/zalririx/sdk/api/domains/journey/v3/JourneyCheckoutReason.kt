package com.zalririx.sdk.api.domains.journey.v3

import kotlinx.serialization.Serializable

/**
 * Why a journey was checked out.
 */
@Serializable
enum class JourneyCheckoutReason
