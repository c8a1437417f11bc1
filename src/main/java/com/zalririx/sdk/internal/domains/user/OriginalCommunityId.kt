package com.zalririx.sdk.internal.domains.user

import kotlinx.serialization.Serializable

/** The community the user first registered in, as sent to the server: its id. */
@Serializable
internal data class OriginalCommunityId(val id: String)
