package com.zalririx.sdk.internal.adapters.https.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The error body the SDK's server sends with an unsuccessful reply.
 */
@Serializable
abstract class ErrorResponse {
    abstract val status: Int
    abstract val code: Int
    abstract val message: String?
    abstract val data: JsonElement?
}
