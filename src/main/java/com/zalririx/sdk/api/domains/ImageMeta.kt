/*
 * Pairs an image format, serialized under "format", with an optional URL.
 */
package com.zalririx.sdk.api.domains

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ImageMeta(@SerialName("format") val imageFormat: ImageFormat, val url: String?)
