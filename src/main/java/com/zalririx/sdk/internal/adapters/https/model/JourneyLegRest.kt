package com.zalririx.sdk.internal.adapters.https.model

import kotlinx.serialization.Serializable

/**
 * A journey leg as the server sends it; each kind is told apart by its serial name.
 */
@Serializable
internal sealed class JourneyLegRest {
    abstract val type: String
}
