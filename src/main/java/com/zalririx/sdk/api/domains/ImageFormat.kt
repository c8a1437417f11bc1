/*
 * Enumerates image formats, each mapped to its lowercase serialized name, such as "raster2x".
 */
package com.zalririx.sdk.api.domains

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ImageFormat {
    @SerialName("vector")
    VECTOR,

    @SerialName("raster")
    RASTER,

    @SerialName("raster2x")
    RASTER2X,

    @SerialName("raster3x")
    RASTER3X
}
