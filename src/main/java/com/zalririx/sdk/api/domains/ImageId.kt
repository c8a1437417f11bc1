/*
 * Wraps an image identifier string, which serializes as the plain value.
 */
package com.zalririx.sdk.api.domains

import kotlinx.serialization.Serializable

@JvmInline
@Serializable
value class ImageId(val value: String)
