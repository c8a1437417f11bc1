/*
 * Holds four optional URLs; unlike its siblings, it is not serializable.
 */
package com.zalririx.sdk.api.domains

data class Info(
    val downloadPageUrl: String?,
    val gtcMetaUrl: String?,
    val ppMetaUrl: String?,
    val wrwMetaUrl: String?
)
