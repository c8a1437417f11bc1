/*
 * Tag backed by a single string; as a serializable value class it encodes as that bare string.
 */
package com.zalririx.sdk.internal.domains

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.Tag
import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class TagRest constructor(
    @Keep
    val value: String
) : Tag {
    override fun value(): String = value
}
