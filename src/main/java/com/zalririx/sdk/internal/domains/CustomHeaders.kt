package com.zalririx.sdk.internal.domains

import kotlinx.serialization.Serializable

// region CustomHeaders
@Serializable
internal data class CustomHeaders(val customHeaders: Map<String, String> = mapOf())
// endregion
