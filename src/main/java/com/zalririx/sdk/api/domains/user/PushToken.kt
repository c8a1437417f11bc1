/*
 * A serializable push token whose platform defaults to "fcm".
 */
package com.zalririx.sdk.api.domains.user

import androidx.annotation.Keep
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

@Serializable
internal data class PushToken @JvmOverloads constructor(
    @Keep val token: String,
    @Keep @EncodeDefault val platform: String = "fcm"
)
