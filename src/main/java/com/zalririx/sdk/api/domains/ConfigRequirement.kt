package com.zalririx.sdk.api.domains

import kotlinx.serialization.Serializable

/**
 * Whether a companion's detail is asked for when the user adds a companion.
 */
@Serializable
enum class ConfigRequirement
