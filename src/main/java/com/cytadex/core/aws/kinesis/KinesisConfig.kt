/*
 * Holds the settings a stream recorder is built from; its equality lets duplicates be skipped
 * upstream.
 */
package com.cytadex.core.aws.kinesis

data class KinesisConfig(
    val versionName: String,
    val roleArn: String,
    val streamEnvironment: String?,
    val userToken: String?,
    val partitionKey: String,
    val isAnonymous: Boolean,
)
