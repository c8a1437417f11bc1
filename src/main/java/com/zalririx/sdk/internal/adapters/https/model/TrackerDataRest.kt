package com.zalririx.sdk.internal.adapters.https.model

import kotlinx.serialization.Serializable

/**
 * The user's open tracker as the server reports it: its id, and whether this device owns it (false
 * when the journey is being tracked on another device).
 */
@Serializable
data class TrackerDataRest(val id: String, val owned: Boolean)
